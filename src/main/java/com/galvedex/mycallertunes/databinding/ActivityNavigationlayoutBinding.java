/*
 * Binds a navigation panel layout whose root is a RelativeLayout holding three divider views, a
 * title text and many LinearLayout rows. Unlike the other bindings, inflate here creates a
 * separate root. That root can stay detached or be added to a parent, and bind searches under it.
 * The root is also exposed as drawerNavNew, so getRoot and that field return the same object. The
 * other seventeen views must all be found by id; otherwise a NullPointerException names the first
 * missing id in lookup order.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityNavigationlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three divider fields are plain View, so a view of any type carrying these ids satisfies
   * the lookup.
   */
  @NonNull
  public final View dividerEnd;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerStart;

  /**
   * The same object as rootView: it is taken from the root itself rather than looked up by id.
   */
  @NonNull
  public final RelativeLayout drawerNavNew;

  @NonNull
  public final LinearLayout message;

  @NonNull
  public final LinearLayout navigationBottom1;

  @NonNull
  public final LinearLayout navigationBottom2;

  @NonNull
  public final LinearLayout navigationBottom3;

  @NonNull
  public final LinearLayout navigationMiddle1;

  @NonNull
  public final TextView navigationTitle;

  @NonNull
  public final LinearLayout navigationTop1;

  @NonNull
  public final LinearLayout navigationTop2;

  @NonNull
  public final LinearLayout navigationTop3;

  @NonNull
  public final LinearLayout navigationTop4;

  @NonNull
  public final LinearLayout navigationTop5;

  @NonNull
  public final LinearLayout navigationTop6;

  @NonNull
  public final LinearLayout navigationTop7;

  @NonNull
  public final LinearLayout whatsapp;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * drawerNavNew.
   */
  private ActivityNavigationlayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerEnd, @NonNull View dividerMiddle, @NonNull View dividerStart,
      @NonNull RelativeLayout drawerNavNew, @NonNull LinearLayout message,
      @NonNull LinearLayout navigationBottom1, @NonNull LinearLayout navigationBottom2,
      @NonNull LinearLayout navigationBottom3, @NonNull LinearLayout navigationMiddle1,
      @NonNull TextView navigationTitle, @NonNull LinearLayout navigationTop1,
      @NonNull LinearLayout navigationTop2, @NonNull LinearLayout navigationTop3,
      @NonNull LinearLayout navigationTop4, @NonNull LinearLayout navigationTop5,
      @NonNull LinearLayout navigationTop6, @NonNull LinearLayout navigationTop7,
      @NonNull LinearLayout whatsapp) {
    this.rootView = rootView;
    this.dividerEnd = dividerEnd;
    this.dividerMiddle = dividerMiddle;
    this.dividerStart = dividerStart;
    this.drawerNavNew = drawerNavNew;
    this.message = message;
    this.navigationBottom1 = navigationBottom1;
    this.navigationBottom2 = navigationBottom2;
    this.navigationBottom3 = navigationBottom3;
    this.navigationMiddle1 = navigationMiddle1;
    this.navigationTitle = navigationTitle;
    this.navigationTop1 = navigationTop1;
    this.navigationTop2 = navigationTop2;
    this.navigationTop3 = navigationTop3;
    this.navigationTop4 = navigationTop4;
    this.navigationTop5 = navigationTop5;
    this.navigationTop6 = navigationTop6;
    this.navigationTop7 = navigationTop7;
    this.whatsapp = whatsapp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root of this layout itself, not any parent it may have been added
    // to.
    return rootView;
  }

  @NonNull
  public static ActivityNavigationlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached root without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent, when given, only supplies layout parameters, and
    // attaching is done by addView below only when requested.
    View root = inflater.inflate(R.layout.activity_navigationlayout, parent, false);
    // When attachToParent is true, the caller must pass a non-null parent, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not parent, so lookups stay within this layout even after
    // it has been attached.
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationlayoutBinding bind(@NonNull View rootView) {
    // Every view below is required; the first missing one is reported by its resource name.
    int id;
    // Each id assignment comes before its lookup, so a break leaves the failing id in id for the
    // message below.
    missingId: {
      id = R.id.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.divider_middle;
      View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = R.id.divider_start;
      View dividerStart = ViewBindings.findChildViewById(rootView, id);
      if (dividerStart == null) {
        break missingId;
      }

      // The root is not looked up; it is cast directly. A root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining ids are checked.
      RelativeLayout drawerNavNew = (RelativeLayout) rootView;

      id = R.id.message;
      LinearLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.navigation_bottom_1;
      LinearLayout navigationBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (navigationBottom1 == null) {
        break missingId;
      }

      id = R.id.navigation_bottom_2;
      LinearLayout navigationBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (navigationBottom2 == null) {
        break missingId;
      }

      id = R.id.navigation_bottom_3;
      LinearLayout navigationBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (navigationBottom3 == null) {
        break missingId;
      }

      id = R.id.navigation_middle_1;
      LinearLayout navigationMiddle1 = ViewBindings.findChildViewById(rootView, id);
      if (navigationMiddle1 == null) {
        break missingId;
      }

      // navigation_title is the only TextView lookup; a view with this id of another type would
      // make this assignment throw ClassCastException.
      id = R.id.navigation_title;
      TextView navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.navigation_top_1;
      LinearLayout navigationTop1 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTop1 == null) {
        break missingId;
      }

      id = R.id.navigation_top_2;
      LinearLayout navigationTop2 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTop2 == null) {
        break missingId;
      }

      id = R.id.navigation_top_3;
      LinearLayout navigationTop3 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTop3 == null) {
        break missingId;
      }

      id = R.id.navigation_top_4;
      LinearLayout navigationTop4 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTop4 == null) {
        break missingId;
      }

      id = R.id.navigation_top_5;
      LinearLayout navigationTop5 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTop5 == null) {
        break missingId;
      }

      id = R.id.navigation_top_6;
      LinearLayout navigationTop6 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTop6 == null) {
        break missingId;
      }

      id = R.id.navigation_top_7;
      LinearLayout navigationTop7 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTop7 == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      LinearLayout whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // The root is cast again for the constructor; the result is the same object as drawerNavNew.
      return new ActivityNavigationlayoutBinding((RelativeLayout) rootView, dividerEnd,
          dividerMiddle, dividerStart, drawerNavNew, message, navigationBottom1, navigationBottom2,
          navigationBottom3, navigationMiddle1, navigationTitle, navigationTop1, navigationTop2,
          navigationTop3, navigationTop4, navigationTop5, navigationTop6, navigationTop7, whatsapp);
    }
    // For example, if navigation_top_4 is absent, every earlier lookup succeeds, id holds
    // navigation_top_4, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
