/*
 * Binds the list_item_navigation layout, a LinearLayout holding an ImageView and a TextView,
 * exposing them as imageCustom and textCustom. inflate creates the row and calls bind. bind looks
 * up imageCustom, then textCustom, and throws a NullPointerException naming the first absent one.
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

public final class ListItemNavigationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCustom;

  @NonNull
  public final TextView textCustom;

  private ListItemNavigationBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageCustom,
      @NonNull TextView textCustom) {
    this.rootView = rootView;
    this.imageCustom = imageCustom;
    this.textCustom = textCustom;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and false, the row gets that parent's layout parameters but is not added;
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.list_item_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNavigationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checked before textCustom, so if both IDs are absent the message names imageCustom.
      id = R.id.imageCustom;
      ImageView imageCustom = ViewBindings.findChildViewById(rootView, id);
      if (imageCustom == null) {
        break missingId;
      }

      id = R.id.textCustom;
      TextView textCustom = ViewBindings.findChildViewById(rootView, id);
      if (textCustom == null) {
        break missingId;
      }

      // Both children exist at this point; the root cast requires a LinearLayout top element.
      return new ListItemNavigationBinding((LinearLayout) rootView, imageCustom, textCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
