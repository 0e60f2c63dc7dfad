/*
 * Binds the dialog_share layout, which is inflated straight into a required parent rather than
 * into a root of its own. inflate adds the layout's views to the parent and then binds the parent,
 * so getRoot returns that parent and rootView is typed as a plain View. bind finds three buttons,
 * two RelativeLayouts and two text views by ID. It either returns them all or throws a
 * NullPointerException naming the first missing ID.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class DialogShareBinding {
  /**
   * A plain View with no cast, since the root is whatever container the views were inflated into
   * or bind was given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button dialogNegativebutton;

  @NonNull
  public final Button dialogPositivebutton;

  @NonNull
  public final Button dialogbutton;

  @NonNull
  public final RelativeLayout dialogcustomlayout;

  @NonNull
  public final TextView dialogmsg;

  @NonNull
  public final RelativeLayout dialogmsglayout;

  @NonNull
  public final TextView dialogtitle;

  private DialogShareBinding(@NonNull View rootView, @NonNull Button dialogNegativebutton,
      @NonNull Button dialogPositivebutton, @NonNull Button dialogbutton,
      @NonNull RelativeLayout dialogcustomlayout, @NonNull TextView dialogmsg,
      @NonNull RelativeLayout dialogmsglayout, @NonNull TextView dialogtitle) {
    this.rootView = rootView;
    this.dialogNegativebutton = dialogNegativebutton;
    this.dialogPositivebutton = dialogPositivebutton;
    this.dialogbutton = dialogbutton;
    this.dialogcustomlayout = dialogcustomlayout;
    this.dialogmsg = dialogmsg;
    this.dialogmsglayout = dialogmsglayout;
    this.dialogtitle = dialogtitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload: the parent is required because the layout's views are placed
   * directly into it.
   */
  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException whose message is just "parent",
    // before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to the parent, so the views exist inside the
    // parent when bind searches it below.
    inflater.inflate(R.layout.dialog_share, parent);
    return bind(parent);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dialogNegativebutton;
      Button dialogNegativebutton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativebutton == null) {
        break missingId;
      }

      id = R.id.dialogPositivebutton;
      Button dialogPositivebutton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositivebutton == null) {
        break missingId;
      }

      id = R.id.dialogbutton;
      Button dialogbutton = ViewBindings.findChildViewById(rootView, id);
      if (dialogbutton == null) {
        break missingId;
      }

      id = R.id.dialogcustomlayout;
      RelativeLayout dialogcustomlayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogcustomlayout == null) {
        break missingId;
      }

      id = R.id.dialogmsg;
      TextView dialogmsg = ViewBindings.findChildViewById(rootView, id);
      if (dialogmsg == null) {
        break missingId;
      }

      id = R.id.dialogmsglayout;
      RelativeLayout dialogmsglayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogmsglayout == null) {
        break missingId;
      }

      id = R.id.dialogtitle;
      TextView dialogtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogtitle == null) {
        break missingId;
      }

      // Unlike the other bindings here, the root is passed through uncast, so any view type
      // containing these seven children can be bound.
      return new DialogShareBinding(rootView, dialogNegativebutton, dialogPositivebutton,
          dialogbutton, dialogcustomlayout, dialogmsg, dialogmsglayout, dialogtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
