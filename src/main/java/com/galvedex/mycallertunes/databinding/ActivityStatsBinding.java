/*
 * Binds the views of the activity_stats layout to typed fields so callers can reach them without
 * repeated ID lookups. inflate adds the layout's contents straight into a caller's parent and then
 * hands that parent to bind. bind looks up eight views by ID in a fixed order and builds the
 * object only when every one is found. A missing view stops the lookup at the first gap and ends
 * in a NullPointerException naming that ID, so a returned binding never holds a null field.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

/*
 * This class has no default constructor
 */
@SuppressWarnings("unused")
public final class ActivityStatsBinding {
  /**
   * This is either the parent given to inflate or the view given to bind, and all eight view
   * fields were found under it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout contentFrameStats;

  @NonNull
  public final DrawerLayout drawerLayoutStats;

  @NonNull
  public final ListView leftDrawerStats;

  @NonNull
  public final LinearLayout linearviewInit;

  @NonNull
  public final LinearLayout linearviewStats;

  @NonNull
  public final ScrollView loginFormStats;

  @NonNull
  public final TextView wringStatusMessageStats;

  @NonNull
  public final LinearLayout wringStatusStats;

  /**
   * Private, so bind is the only way in and every argument has already passed a null check.
   */
  private ActivityStatsBinding(@NonNull View rootView,
      @NonNull FrameLayout contentFrameStats, @NonNull DrawerLayout drawerLayoutStats,
      @NonNull ListView leftDrawerStats, @NonNull LinearLayout linearviewInit,
      @NonNull LinearLayout linearviewStats, @NonNull ScrollView loginFormStats,
      @NonNull TextView wringStatusMessageStats, @NonNull LinearLayout wringStatusStats) {
    this.rootView = rootView;
    this.contentFrameStats = contentFrameStats;
    this.drawerLayoutStats = drawerLayoutStats;
    this.leftDrawerStats = leftDrawerStats;
    this.linearviewInit = linearviewInit;
    this.linearviewStats = linearviewStats;
    this.loginFormStats = loginFormStats;
    this.wringStatusMessageStats = wringStatusMessageStats;
    this.wringStatusStats = wringStatusStats;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The inflated contents are attached to parent at once, and parent itself becomes the root.
   * getRoot therefore returns the caller's own view group, not a new one. A null parent throws
   * before anything is inflated.
   */
  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_stats, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityStatsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup, so when a break leaves the block, id
    // still holds the ID that failed. For example, if content_frame_stats is found but
    // drawer_layout_stats is not, the second break leaves id at drawer_layout_stats and no later
    // lookups run.
    missingId: {
      id = R.id.content_frame_stats;
      FrameLayout contentFrameStats = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameStats == null) {
        break missingId;
      }

      id = R.id.drawer_layout_stats;
      DrawerLayout drawerLayoutStats = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayoutStats == null) {
        break missingId;
      }

      id = R.id.left_drawer_stats;
      ListView leftDrawerStats = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerStats == null) {
        break missingId;
      }

      id = R.id.linearview_init;
      LinearLayout linearviewInit = ViewBindings.findChildViewById(rootView, id);
      if (linearviewInit == null) {
        break missingId;
      }

      id = R.id.linearview_stats;
      LinearLayout linearviewStats = ViewBindings.findChildViewById(rootView, id);
      if (linearviewStats == null) {
        break missingId;
      }

      id = R.id.login_form_stats;
      ScrollView loginFormStats = ViewBindings.findChildViewById(rootView, id);
      if (loginFormStats == null) {
        break missingId;
      }

      id = R.id.wring_status_message_stats;
      TextView wringStatusMessageStats = ViewBindings.findChildViewById(rootView, id);
      if (wringStatusMessageStats == null) {
        break missingId;
      }

      id = R.id.wring_status_stats;
      LinearLayout wringStatusStats = ViewBindings.findChildViewById(rootView, id);
      if (wringStatusStats == null) {
        break missingId;
      }

      return new ActivityStatsBinding(rootView, contentFrameStats, drawerLayoutStats,
          leftDrawerStats, linearviewInit, linearviewStats, loginFormStats, wringStatusMessageStats,
          wringStatusStats);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
