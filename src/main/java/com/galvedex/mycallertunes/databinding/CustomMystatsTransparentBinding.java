/*
 * Gives typed access to the phone text, song text and three icons of the
 * custom_mystats_transparent layout, using the same field names and lookup IDs as the stats
 * binding above. Inflation produces a detached root, which is optionally added to a parent. bind
 * then looks up each of the five children by ID in a fixed order. Binding either succeeds
 * completely or throws a NullPointerException naming the first absent ID.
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

public final class CustomMystatsTransparentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mystatsPhone;

  @NonNull
  public final TextView mystatsSong;

  @NonNull
  public final ImageView statsCopy;

  @NonNull
  public final ImageView statsIconMini;

  @NonNull
  public final ImageView statsPlay;

  /**
   * Only bind calls this, once every reference has been found, so each field is set exactly once
   * and never changes.
   */
  private CustomMystatsTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mystatsPhone, @NonNull TextView mystatsSong, @NonNull ImageView statsCopy,
      @NonNull ImageView statsIconMini, @NonNull ImageView statsPlay) {
    this.rootView = rootView;
    this.mystatsPhone = mystatsPhone;
    this.mystatsSong = mystatsSong;
    this.statsCopy = statsCopy;
    this.statsIconMini = statsIconMini;
    this.statsPlay = statsPlay;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMystatsTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMystatsTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here. The explicit addView below does
    // the attaching, which keeps getRoot tied to the inflated view.
    View root = inflater.inflate(R.layout.custom_mystats_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMystatsTransparentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If stats_copy is missing, for instance, the break skips stats_icon_mini and stats_play
    // entirely, and id still holds R.id.stats_copy for the message.
    missingId: {
      id = R.id.mystatsPhone;
      TextView mystatsPhone = ViewBindings.findChildViewById(rootView, id);
      if (mystatsPhone == null) {
        break missingId;
      }

      id = R.id.mystatsSong;
      TextView mystatsSong = ViewBindings.findChildViewById(rootView, id);
      if (mystatsSong == null) {
        break missingId;
      }

      id = R.id.stats_copy;
      ImageView statsCopy = ViewBindings.findChildViewById(rootView, id);
      if (statsCopy == null) {
        break missingId;
      }

      id = R.id.stats_icon_mini;
      ImageView statsIconMini = ViewBindings.findChildViewById(rootView, id);
      if (statsIconMini == null) {
        break missingId;
      }

      id = R.id.stats_play;
      ImageView statsPlay = ViewBindings.findChildViewById(rootView, id);
      if (statsPlay == null) {
        break missingId;
      }

      return new CustomMystatsTransparentBinding((LinearLayout) rootView, mystatsPhone, mystatsSong,
          statsCopy, statsIconMini, statsPlay);
    }
    // Turns the numeric ID into a readable resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
