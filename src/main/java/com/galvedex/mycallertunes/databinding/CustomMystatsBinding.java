/*
 * Binds the custom_mystats layout, whose root is a LinearLayout, to five typed fields: two
 * TextViews and three ImageViews. inflate builds the tree from R.layout.custom_mystats and
 * delegates to bind. bind resolves every child by ID before calling the private constructor, so a
 * returned instance never holds a null view. If any child is absent, bind throws a
 * NullPointerException naming that resource instead of returning.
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

public final class CustomMystatsBinding {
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
   * Private, so an instance can only come from bind after all five lookups succeed.
   */
  private CustomMystatsBinding(@NonNull LinearLayout rootView, @NonNull TextView mystatsPhone,
      @NonNull TextView mystatsSong, @NonNull ImageView statsCopy,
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
  public static CustomMystatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is neither attached nor given parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMystatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView means the binding's root is always the
    // inflated LinearLayout, never the parent. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.custom_mystats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMystatsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById returns null when no descendant has the ID, which is what each check
      // below tests.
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

      // Reached only when all five views were found; the root cast assumes the layout's top
      // element is a LinearLayout.
      return new CustomMystatsBinding((LinearLayout) rootView, mystatsPhone, mystatsSong,
          statsCopy, statsIconMini, statsPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
