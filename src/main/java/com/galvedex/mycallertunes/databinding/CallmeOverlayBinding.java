/*
 * Wraps the callme_overlay layout, whose root is a LinearLayout holding one ImageView, and gives
 * typed access to both. Either inflate method inflates a fresh copy, and bind checks for the image
 * before wrapping the root.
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

public final class CallmeOverlayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout overlayLayoutcallme;

  private CallmeOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout overlayLayoutcallme) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.overlayLayoutcallme = overlayLayoutcallme;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallmeOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false is passed to the inflater so parent only supplies layout parameters. Attaching, when
   * asked for, is done by addView, which needs a non-null parent.
   */
  @NonNull
  public static CallmeOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.callme_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallmeOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only imageView1 is searched for; when it is missing, its ID is named in the exception
      // below.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, so it and getRoot return the same
      // object. A root that is not a LinearLayout fails with a ClassCastException.
      LinearLayout overlayLayoutcallme = (LinearLayout) rootView;

      return new CallmeOverlayBinding((LinearLayout) rootView, imageView1, overlayLayoutcallme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
