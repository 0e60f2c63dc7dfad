/*
 * Binds the jukebox screen's views: a drawer and its list, a content frame, a spinner, three
 * linear containers, a scroll view, and a status row with its message text. inflate adds the
 * layout to the given parent and passes that parent to bind. bind checks ten required ids in a
 * fixed order and stores the results in public final fields. If any lookup returns null, the
 * labeled block is left early and a NullPointerException names that id, so a returned binding
 * never holds a null field.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityJukeBoxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout contentFrameJuke;

  @NonNull
  public final DrawerLayout drawerLayoutJuke;

  @NonNull
  public final Spinner languageJuke;

  @NonNull
  public final ListView leftDrawerJuke;

  @NonNull
  public final LinearLayout linearJuke;

  @NonNull
  public final LinearLayout linearviewInitJuke;

  @NonNull
  public final LinearLayout linearviewJuke;

  @NonNull
  public final ScrollView loginFormJuke;

  @NonNull
  public final LinearLayout wringStatusJuke;

  @NonNull
  public final TextView wringStatusMessageJuke;

  /**
   * Called only from bind once all ten lookups have succeeded; the arguments arrive in the same
   * order as the fields are declared.
   */
  private ActivityJukeBoxBinding(@NonNull View rootView,
      @NonNull FrameLayout contentFrameJuke, @NonNull DrawerLayout drawerLayoutJuke,
      @NonNull Spinner languageJuke, @NonNull ListView leftDrawerJuke,
      @NonNull LinearLayout linearJuke, @NonNull LinearLayout linearviewInitJuke,
      @NonNull LinearLayout linearviewJuke, @NonNull ScrollView loginFormJuke,
      @NonNull LinearLayout wringStatusJuke, @NonNull TextView wringStatusMessageJuke) {
    this.rootView = rootView;
    this.contentFrameJuke = contentFrameJuke;
    this.drawerLayoutJuke = drawerLayoutJuke;
    this.languageJuke = languageJuke;
    this.leftDrawerJuke = leftDrawerJuke;
    this.linearJuke = linearJuke;
    this.linearviewInitJuke = linearviewInitJuke;
    this.linearviewJuke = linearviewJuke;
    this.loginFormJuke = loginFormJuke;
    this.wringStatusJuke = wringStatusJuke;
    this.wringStatusMessageJuke = wringStatusMessageJuke;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the parent passed to inflate, so it may also contain views that come from outside
    // this layout.
    return rootView;
  }

  @NonNull
  public static ActivityJukeBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before the layout inflater is ever
    // reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the inflated views under parent; bind then searches parent itself, since there is no
    // separately returned root.
    inflater.inflate(R.layout.activity_juke_box, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityJukeBoxBinding bind(@NonNull View rootView) {
    // Every view below is required; the first missing one is reported by its resource name.
    int id;
    // The labeled block stands in for nested ifs. Reaching the return means all ten views were
    // found, while any break falls through to the error path below.
    missingId: {
      id = R.id.content_frame_juke;
      FrameLayout contentFrameJuke = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameJuke == null) {
        break missingId;
      }

      id = R.id.drawer_layout_juke;
      DrawerLayout drawerLayoutJuke = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayoutJuke == null) {
        break missingId;
      }

      // Checked third. So if both language_juke and linear_juke are absent, the error names
      // language_juke, because it is the first missing id reached.
      id = R.id.language_juke;
      Spinner languageJuke = ViewBindings.findChildViewById(rootView, id);
      if (languageJuke == null) {
        break missingId;
      }

      id = R.id.left_drawer_juke;
      ListView leftDrawerJuke = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerJuke == null) {
        break missingId;
      }

      id = R.id.linear_juke;
      LinearLayout linearJuke = ViewBindings.findChildViewById(rootView, id);
      if (linearJuke == null) {
        break missingId;
      }

      id = R.id.linearview_init_juke;
      LinearLayout linearviewInitJuke = ViewBindings.findChildViewById(rootView, id);
      if (linearviewInitJuke == null) {
        break missingId;
      }

      id = R.id.linearview_juke;
      LinearLayout linearviewJuke = ViewBindings.findChildViewById(rootView, id);
      if (linearviewJuke == null) {
        break missingId;
      }

      id = R.id.login_form_juke;
      // The found view is cast by this assignment, so a view with this id that is not a ScrollView
      // throws ClassCastException instead of the missing-view error.
      ScrollView loginFormJuke = ViewBindings.findChildViewById(rootView, id);
      if (loginFormJuke == null) {
        break missingId;
      }

      id = R.id.wring_status_juke;
      LinearLayout wringStatusJuke = ViewBindings.findChildViewById(rootView, id);
      if (wringStatusJuke == null) {
        break missingId;
      }

      id = R.id.wring_status_message_juke;
      TextView wringStatusMessageJuke = ViewBindings.findChildViewById(rootView, id);
      if (wringStatusMessageJuke == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which is why the constructor needs no
      // checks of its own.
      return new ActivityJukeBoxBinding(rootView, contentFrameJuke, drawerLayoutJuke,
          languageJuke, leftDrawerJuke, linearJuke, linearviewInitJuke, linearviewJuke, loginFormJuke,
          wringStatusJuke, wringStatusMessageJuke);
    }
    // id holds the value set just before the failing lookup; getResourceName renders it as a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
