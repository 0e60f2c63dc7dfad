/*
 * Gives typed access to the callmefirst_overlay layout, whose root LinearLayout contains an
 * ImageView with ID imageView1. inflate builds a new, unattached copy unless told to attach it,
 * and bind checks for that one child before wrapping the root.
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

public final class CallmefirstOverlayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout overlayLayoutcallmefirst;

  private CallmefirstOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout overlayLayoutcallmefirst) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.overlayLayoutcallmefirst = overlayLayoutcallmefirst;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallmefirstOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false and added by hand afterwards. With
   * attachToParent true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static CallmefirstOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.callmefirst_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallmefirstOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // The overlay field is the root cast to LinearLayout rather than a looked-up child, so
      // overlayLayoutcallmefirst and getRoot refer to one view.
      LinearLayout overlayLayoutcallmefirst = (LinearLayout) rootView;

      return new CallmefirstOverlayBinding((LinearLayout) rootView, imageView1,
          overlayLayoutcallmefirst);
    }
    // Reached only when imageView1 is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
