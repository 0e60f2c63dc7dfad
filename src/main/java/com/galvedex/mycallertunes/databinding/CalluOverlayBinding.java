/*
 * Provides typed fields for the callu_overlay layout: the LinearLayout root and its ImageView.
 * Creation runs through inflate into bind, and bind throws a NullPointerException if imageView1 is
 * not found under the root.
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

public final class CalluOverlayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout overlayLayoutcallu;

  private CalluOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout overlayLayoutcallu) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.overlayLayoutcallu = overlayLayoutcallu;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attaching, so the returned
   * root is not added to any view group.
   */
  @NonNull
  public static CalluOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalluOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; addView below attaches it only when attachToParent is true,
    // and that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.callu_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalluOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // The root doubles as overlayLayoutcallu, so no ID lookup is needed and both references
      // point to the same LinearLayout.
      LinearLayout overlayLayoutcallu = (LinearLayout) rootView;

      return new CalluOverlayBinding((LinearLayout) rootView, imageView1, overlayLayoutcallu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
