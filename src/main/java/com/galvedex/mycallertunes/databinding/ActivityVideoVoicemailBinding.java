/*
 * Binds the single LinearLayout with ID picview from the activity_video_voicemail layout,
 * inflating that layout's contents straight into a caller's parent and using the parent as root.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

/*
 * This class has no default constructor
 */
@SuppressWarnings("unused")
public final class ActivityVideoVoicemailBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout picview;

  private ActivityVideoVoicemailBinding(@NonNull View rootView, @NonNull LinearLayout picview) {
    this.rootView = rootView;
    this.picview = picview;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The contents go into parent, and parent is what bind searches, so getRoot later returns the
    // caller's view group.
    inflater.inflate(R.layout.activity_video_voicemail, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityVideoVoicemailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If no picview is found, id still holds its ID after the break and the message below names
      // it.
      id = R.id.picview;
      LinearLayout picview = ViewBindings.findChildViewById(rootView, id);
      if (picview == null) {
        break missingId;
      }

      return new ActivityVideoVoicemailBinding(rootView, picview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
