/*
 * Binds the home_overlay layout, whose LinearLayout root holds one required ImageView and is also
 * exposed as overlayLayoutHome. inflate builds the tree and calls bind. bind checks only
 * imageView1 and otherwise throws a NullPointerException with that ID's resource name.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class HomeOverlayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  /**
   * Same object as the root returned by getRoot; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout overlayLayoutHome;

  private HomeOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout overlayLayoutHome) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.overlayLayoutHome = overlayLayoutHome;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView attaches on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.home_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // Not searched for and never null here: the root is cast and reused, so only imageView1 can
      // trigger the missing-view exception.
      LinearLayout overlayLayoutHome = (LinearLayout) rootView;

      return new HomeOverlayBinding((LinearLayout) rootView, imageView1, overlayLayoutHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
