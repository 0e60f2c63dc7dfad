/*
 * Binds the custom_rating layout: a submit button, three text views, an inner LinearLayout and a
 * RatingBar. The root itself is exposed a second time as ratingLinearlayout. inflate creates a
 * detached root and passes it to bind, which resolves the six children by ID in order and throws a
 * NullPointerException naming the first one absent. The root must be a LinearLayout, since it is
 * cast both for rootView and for ratingLinearlayout.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class CustomRatingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView lblRateMe;

  @NonNull
  public final TextView lblResult;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Refers to the same object as rootView; it is not looked up as a child.
   */
  @NonNull
  public final LinearLayout ratingLinearlayout;

  @NonNull
  public final TextView txtRatingValue;

  private CustomRatingBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextView lblRateMe, @NonNull TextView lblResult, @NonNull LinearLayout linearLayout1,
      @NonNull RatingBar ratingBar, @NonNull LinearLayout ratingLinearlayout,
      @NonNull TextView txtRatingValue) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.lblRateMe = lblRateMe;
    this.lblResult = lblResult;
    this.linearLayout1 = linearLayout1;
    this.ratingBar = ratingBar;
    this.ratingLinearlayout = ratingLinearlayout;
    this.txtRatingValue = txtRatingValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent contributes only layout parameters. addView below
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRatingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.lblRateMe;
      TextView lblRateMe = ViewBindings.findChildViewById(rootView, id);
      if (lblRateMe == null) {
        break missingId;
      }

      id = R.id.lblResult;
      TextView lblResult = ViewBindings.findChildViewById(rootView, id);
      if (lblResult == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is used as ratingLinearlayout, so there is
      // nothing to search for. id keeps the ratingBar value until the next step overwrites it.
      LinearLayout ratingLinearlayout = (LinearLayout) rootView;

      id = R.id.txtRatingValue;
      TextView txtRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (txtRatingValue == null) {
        break missingId;
      }

      // rootView and ratingLinearlayout receive the same cast object, so either field reaches the
      // whole layout.
      return new CustomRatingBinding((LinearLayout) rootView, btnSubmit, lblRateMe, lblResult,
          linearLayout1, ratingBar, ratingLinearlayout, txtRatingValue);
    }
    // Example: a layout lacking txtRatingValue passes the first five checks and fails here with
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
