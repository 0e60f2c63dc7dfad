/*
 * Keeps direct references to the seven child views of the custom_contact_transparent layout, so
 * callers skip repeated ID lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds each child by ID and wraps them all in one immutable instance, and it also
 * works on a view inflated elsewhere. A missing child makes bind throw before any instance exists,
 * so every public field is non-null once an instance is returned.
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

public final class CustomContactTransparentBinding {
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

  private CustomContactTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alterIcon, @NonNull ImageView alterIconMini,
      @NonNull TextView callingtuneName, @NonNull ImageView closeicon,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull ImageView iconPlus) {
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
  public static CustomContactTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomContactTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given, so the parent only supplies layout parameters.
    // Attaching is done next by hand, which keeps the layout's own root as the bound view. A true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_contact_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomContactTransparentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step stores its ID in id before searching, so on any break id holds exactly the absent
    // view's ID. The order of these checks decides which one is reported when several are missing.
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

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new CustomContactTransparentBinding((LinearLayout) rootView, alterIcon, alterIconMini,
          callingtuneName, closeicon, description, icon, iconPlus);
    }
    // Example: with only icon_plus absent, the message ends with that ID's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
