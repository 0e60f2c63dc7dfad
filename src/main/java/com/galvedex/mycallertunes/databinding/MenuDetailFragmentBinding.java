/*
 * Binds the menu_detail_fragment layout, a LinearLayout root with one required TextView exposed as
 * detail. inflate builds the tree and hands the root to bind. bind throws a NullPointerException
 * naming the detail ID if that child is absent.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class MenuDetailFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detail;

  private MenuDetailFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView detail) {
    this.rootView = rootView;
    this.detail = detail;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned unattached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters, and addView attaches afterward, so bind still
    // receives the inflated root. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDetailFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      return new MenuDetailFragmentBinding((LinearLayout) rootView, detail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
