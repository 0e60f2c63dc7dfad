/*
 * Binds the user-registration screen. It covers a drawer, content frame and drawer list, five
 * text-entry fields, a spinner, two checkboxes, an image button, a button, several layout
 * containers, and a status row with three text views. inflate adds the layout to the parent it is
 * given and passes that parent to bind, which looks up twenty-one required ids in turn. The
 * binding is built only when every lookup succeeds; the first absent id aborts with a
 * NullPointerException carrying that id's resource name.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityRegisterUserBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Each field name is its id with underscores dropped and the following letter capitalised, so
   * Register_status_message becomes RegisterStatusMessage and keeps its leading capital.
   */
  @NonNull
  public final TextView RegisterStatusMessage;

  @NonNull
  public final CheckBox VisibleUpdateCheckBox;

  @NonNull
  public final FrameLayout contentFrameReg;

  @NonNull
  public final DrawerLayout drawerLayoutReg;

  @NonNull
  public final CheckBox fbVisibleUpdateCheckBox;

  @NonNull
  public final ListView leftDrawerReg;

  @NonNull
  public final Spinner location;

  @NonNull
  public final EditText name;

  @NonNull
  public final LinearLayout namemailsmalllayout;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText profileCallmetuneText;

  @NonNull
  public final ImageButton profilePhotoButton;

  /**
   * Typed as EditText, not TextView, so the view found for this id must be an editable field or
   * the assignment in bind fails.
   */
  @NonNull
  public final EditText profilePhotoButtonText;

  @NonNull
  public final RelativeLayout registerForm;

  @NonNull
  public final Button registerInButton;

  @NonNull
  public final RelativeLayout registerNameemailphonelayout;

  @NonNull
  public final LinearLayout registerStatus;

  @NonNull
  public final RelativeLayout registerTunelayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final EditText useremail;

  /**
   * Private; only bind calls it, with the arguments in the order the fields are declared.
   */
  private ActivityRegisterUserBinding(@NonNull View rootView,
      @NonNull TextView RegisterStatusMessage, @NonNull CheckBox VisibleUpdateCheckBox,
      @NonNull FrameLayout contentFrameReg, @NonNull DrawerLayout drawerLayoutReg,
      @NonNull CheckBox fbVisibleUpdateCheckBox, @NonNull ListView leftDrawerReg,
      @NonNull Spinner location, @NonNull EditText name, @NonNull LinearLayout namemailsmalllayout,
      @NonNull EditText phone, @NonNull EditText profileCallmetuneText,
      @NonNull ImageButton profilePhotoButton, @NonNull EditText profilePhotoButtonText,
      @NonNull RelativeLayout registerForm, @NonNull Button registerInButton,
      @NonNull RelativeLayout registerNameemailphonelayout, @NonNull LinearLayout registerStatus,
      @NonNull RelativeLayout registerTunelayout, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull EditText useremail) {
    this.rootView = rootView;
    this.RegisterStatusMessage = RegisterStatusMessage;
    this.VisibleUpdateCheckBox = VisibleUpdateCheckBox;
    this.contentFrameReg = contentFrameReg;
    this.drawerLayoutReg = drawerLayoutReg;
    this.fbVisibleUpdateCheckBox = fbVisibleUpdateCheckBox;
    this.leftDrawerReg = leftDrawerReg;
    this.location = location;
    this.name = name;
    this.namemailsmalllayout = namemailsmalllayout;
    this.phone = phone;
    this.profileCallmetuneText = profileCallmetuneText;
    this.profilePhotoButton = profilePhotoButton;
    this.profilePhotoButtonText = profilePhotoButtonText;
    this.registerForm = registerForm;
    this.registerInButton = registerInButton;
    this.registerNameemailphonelayout = registerNameemailphonelayout;
    this.registerStatus = registerStatus;
    this.registerTunelayout = registerTunelayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.useremail = useremail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected explicitly, because parent serves both as the inflation target and as the
    // root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent so that bind can find them under it; the binding's
    // root is parent itself.
    inflater.inflate(R.layout.activity_register_user, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityRegisterUserBinding bind(@NonNull View rootView) {
    // Every view below is required; the first missing one is reported by its resource name.
    int id;
    // Lookups follow the field order. Each sets id first, so after a break id names the view that
    // was not found.
    missingId: {
      id = R.id.Register_status_message;
      TextView RegisterStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (RegisterStatusMessage == null) {
        break missingId;
      }

      id = R.id.VisibleUpdateCheckBox;
      CheckBox VisibleUpdateCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (VisibleUpdateCheckBox == null) {
        break missingId;
      }

      id = R.id.content_frame_reg;
      FrameLayout contentFrameReg = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameReg == null) {
        break missingId;
      }

      id = R.id.drawer_layout_reg;
      DrawerLayout drawerLayoutReg = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayoutReg == null) {
        break missingId;
      }

      id = R.id.fbVisibleUpdateCheckBox;
      CheckBox fbVisibleUpdateCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fbVisibleUpdateCheckBox == null) {
        break missingId;
      }

      // R.id.left_drawer_Reg must match the layout's id exactly, including the capital R; the
      // field name leftDrawerReg has no bearing on the lookup.
      id = R.id.left_drawer_Reg;
      ListView leftDrawerReg = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerReg == null) {
        break missingId;
      }

      id = R.id.location;
      Spinner location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // Each lookup is typed by its assignment: the view with this id must be an EditText, or a
      // ClassCastException is thrown instead of the missing-view error.
      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.namemailsmalllayout;
      LinearLayout namemailsmalllayout = ViewBindings.findChildViewById(rootView, id);
      if (namemailsmalllayout == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.profile_callmetune_text;
      EditText profileCallmetuneText = ViewBindings.findChildViewById(rootView, id);
      if (profileCallmetuneText == null) {
        break missingId;
      }

      id = R.id.profile_photo_button;
      // ImageButton must match the found view's actual type just as strictly; an ImageView or a
      // plain Button with this id would not be accepted.
      ImageButton profilePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (profilePhotoButton == null) {
        break missingId;
      }

      id = R.id.profile_photo_button_text;
      EditText profilePhotoButtonText = ViewBindings.findChildViewById(rootView, id);
      if (profilePhotoButtonText == null) {
        break missingId;
      }

      id = R.id.register_form;
      RelativeLayout registerForm = ViewBindings.findChildViewById(rootView, id);
      if (registerForm == null) {
        break missingId;
      }

      id = R.id.register_in_button;
      Button registerInButton = ViewBindings.findChildViewById(rootView, id);
      if (registerInButton == null) {
        break missingId;
      }

      id = R.id.register_nameemailphonelayout;
      RelativeLayout registerNameemailphonelayout = ViewBindings.findChildViewById(rootView, id);
      if (registerNameemailphonelayout == null) {
        break missingId;
      }

      id = R.id.register_status;
      LinearLayout registerStatus = ViewBindings.findChildViewById(rootView, id);
      if (registerStatus == null) {
        break missingId;
      }

      id = R.id.register_tunelayout;
      RelativeLayout registerTunelayout = ViewBindings.findChildViewById(rootView, id);
      if (registerTunelayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.useremail;
      EditText useremail = ViewBindings.findChildViewById(rootView, id);
      if (useremail == null) {
        break missingId;
      }

      // Reached only after all twenty-one checks pass, so every constructor argument is non-null.
      return new ActivityRegisterUserBinding(rootView, RegisterStatusMessage, VisibleUpdateCheckBox,
          contentFrameReg, drawerLayoutReg, fbVisibleUpdateCheckBox, leftDrawerReg, location, name,
          namemailsmalllayout, phone, profileCallmetuneText, profilePhotoButton,
          profilePhotoButtonText, registerForm, registerInButton, registerNameemailphonelayout,
          registerStatus, registerTunelayout, textView, textView2, useremail);
    }
    // For example, a layout lacking textView2 passes the first nineteen checks, breaks with id set
    // to R.id.textView2, and the thrown message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
