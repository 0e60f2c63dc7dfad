/*
 * Holds typed references to the views of the invite-friends screen: a drawer layout, a content
 * frame, a drawer list, two linear button rows and a button. inflate places the layout inside a
 * caller-supplied parent and then passes that same parent to bind, so the parent becomes the
 * binding's root. bind looks up the six required ids in a fixed order. It builds the binding only
 * when all six are found; otherwise it throws a NullPointerException that names the first id it
 * could not find.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityInviteFriendsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout contentFrameFrd;

  @NonNull
  public final DrawerLayout drawerLayoutFrd;

  @NonNull
  public final ListView leftDrawerFrd;

  @NonNull
  public final LinearLayout linearfbbuttons;

  @NonNull
  public final LinearLayout linearwhatsappbuttons;

  @NonNull
  public final Button whatsappbutton;

  /**
   * Private, so instances come only from bind, after every argument has already been checked for
   * null.
   */
  private ActivityInviteFriendsBinding(@NonNull View rootView,
      @NonNull FrameLayout contentFrameFrd, @NonNull DrawerLayout drawerLayoutFrd,
      @NonNull ListView leftDrawerFrd, @NonNull LinearLayout linearfbbuttons,
      @NonNull LinearLayout linearwhatsappbuttons, @NonNull Button whatsappbutton) {
    this.rootView = rootView;
    this.contentFrameFrd = contentFrameFrd;
    this.drawerLayoutFrd = drawerLayoutFrd;
    this.leftDrawerFrd = leftDrawerFrd;
    this.linearfbbuttons = linearfbbuttons;
    this.linearwhatsappbuttons = linearwhatsappbuttons;
    this.whatsappbutton = whatsappbutton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent passed to inflate, not a view created by this layout.
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the inflation target and the root handed to bind, so a null parent is
    // refused up front with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which lets bind find them by
    // searching under parent.
    inflater.inflate(R.layout.activity_invite_friends, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
    // Every view below is required; the first missing one is reported by its resource name.
    int id;
    // Each step stores the id before searching, so when a break leaves this labeled block, id
    // still holds the id whose lookup failed.
    missingId: {
      id = R.id.content_frame_frd;
      FrameLayout contentFrameFrd = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameFrd == null) {
        break missingId;
      }

      id = R.id.drawer_layout_frd;
      DrawerLayout drawerLayoutFrd = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayoutFrd == null) {
        break missingId;
      }

      id = R.id.left_drawer_frd;
      ListView leftDrawerFrd = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerFrd == null) {
        break missingId;
      }

      id = R.id.linearfbbuttons;
      LinearLayout linearfbbuttons = ViewBindings.findChildViewById(rootView, id);
      if (linearfbbuttons == null) {
        break missingId;
      }

      id = R.id.linearwhatsappbuttons;
      LinearLayout linearwhatsappbuttons = ViewBindings.findChildViewById(rootView, id);
      if (linearwhatsappbuttons == null) {
        break missingId;
      }

      id = R.id.whatsappbutton;
      Button whatsappbutton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappbutton == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new ActivityInviteFriendsBinding(rootView, contentFrameFrd, drawerLayoutFrd,
          leftDrawerFrd, linearfbbuttons, linearwhatsappbuttons, whatsappbutton);
    }
    // getResourceName turns the numeric id into its readable resource name. For example, a missing
    // whatsappbutton gives a message ending in id/whatsappbutton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
