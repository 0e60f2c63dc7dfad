/*
 * Binds the custom_contact layout, a LinearLayout root with seven children: five ImageViews and
 * two TextViews. Callers go through inflate, which inflates detached and optionally adds the root
 * to a parent, and then through bind, which looks up each child by ID in a fixed order. The first
 * ID not found stops the search and leads to a NullPointerException naming it. Otherwise the root
 * is cast to LinearLayout and wrapped.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class CustomContactBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alterIcon;

  @NonNull
  public final ImageView alterIconMini;

  @NonNull
  public final TextView callingtuneName;

  @NonNull
  public final ImageView closeicon;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconPlus;

  /**
   * Private, so instances come only from bind, with all seven views confirmed present.
   */
  private CustomContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView alterIcon,
      @NonNull ImageView alterIconMini, @NonNull TextView callingtuneName,
      @NonNull ImageView closeicon, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull ImageView iconPlus) {
    this.rootView = rootView;
    this.alterIcon = alterIcon;
    this.alterIconMini = alterIconMini;
    this.callingtuneName = callingtuneName;
    this.closeicon = closeicon;
    this.description = description;
    this.icon = icon;
    this.iconPlus = iconPlus;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout parameters but false for attaching. addView does the
   * attaching only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static CustomContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomContactBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so after any break, id identifies the one view that
    // was missing, and the lookups after it never run.
    missingId: {
      id = R.id.alter_icon;
      ImageView alterIcon = ViewBindings.findChildViewById(rootView, id);
      if (alterIcon == null) {
        break missingId;
      }

      id = R.id.alter_icon_mini;
      ImageView alterIconMini = ViewBindings.findChildViewById(rootView, id);
      if (alterIconMini == null) {
        break missingId;
      }

      id = R.id.callingtuneName;
      TextView callingtuneName = ViewBindings.findChildViewById(rootView, id);
      if (callingtuneName == null) {
        break missingId;
      }

      id = R.id.closeicon;
      ImageView closeicon = ViewBindings.findChildViewById(rootView, id);
      if (closeicon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_plus;
      ImageView iconPlus = ViewBindings.findChildViewById(rootView, id);
      if (iconPlus == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other type throws
      // ClassCastException here even if all children exist.
      return new CustomContactBinding((LinearLayout) rootView, alterIcon, alterIconMini,
          callingtuneName, closeicon, description, icon, iconPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
