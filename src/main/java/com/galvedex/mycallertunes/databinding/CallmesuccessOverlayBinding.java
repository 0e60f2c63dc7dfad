/*
 * Binds the callmesuccess_overlay layout, a LinearLayout root with one ImageView inside, into
 * typed fields. The one-argument inflate delegates with no parent and no attaching. The
 * three-argument form inflates, attaches on request and always ends in bind.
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

public final class CallmesuccessOverlayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout overlayLayoutcallmesuccess;

  private CallmesuccessOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull LinearLayout overlayLayoutcallmesuccess) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.overlayLayoutcallmesuccess = overlayLayoutcallmesuccess;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallmesuccessOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallmesuccessOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from it without adding
    // the view, leaving that choice to the check below.
    View root = inflater.inflate(R.layout.callmesuccess_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallmesuccessOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child; if it is absent, the code goes straight to the exception.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // Same object as the root; the cast throws ClassCastException if bind is given a view that
      // is not a LinearLayout.
      LinearLayout overlayLayoutcallmesuccess = (LinearLayout) rootView;

      return new CallmesuccessOverlayBinding((LinearLayout) rootView, imageView1,
          overlayLayoutcallmesuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
