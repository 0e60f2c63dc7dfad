/*
 * Binds the contact_list_a4 layout, whose RelativeLayout root holds an ImageButton, two TextViews
 * and an ImageView. bind checks the four IDs in a nested chain, each found view opening the next
 * check, and builds the object only at the innermost level. Any miss breaks out of the labelled
 * block and throws a NullPointerException naming the first absent ID.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("ALL")
public final class ContactListA4Binding {
  /**
   * The RelativeLayout that the four child views were found under; getRoot at the bottom returns
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final ImageButton imageButton1;
  @NonNull
  public final TextView mystatsPhone;
  @NonNull
  public final TextView mystatsSong;
  @NonNull
  public final ImageView statsIconMini;

  private ContactListA4Binding(@NonNull RelativeLayout rootView,
                               @NonNull ImageButton imageButton1,
                               @NonNull TextView mystatsPhone,
                               @NonNull TextView mystatsSong,
                               @NonNull ImageView statsIconMini) {
    this.rootView = rootView;
    this.imageButton1 = imageButton1;
    this.mystatsPhone = mystatsPhone;
    this.mystatsSong = mystatsSong;
    this.statsIconMini = statsIconMini;
  }

  @NonNull
  public static ContactListA4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it; the
   * inflater never attaches by itself here.
   */
  @NonNull
  public static ContactListA4Binding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_list_a4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListA4Binding bind(@NonNull View rootView) {
    int id;
    // The nesting gives the same result as a flat sequence of checks, because id is updated before
    // every lookup and each break leaves it at the ID that failed. For example, with imageButton1
    // and mystatsPhone present but mystatsSong missing, the third if is false, the break after it
    // runs and id names mystatsSong.
    missingId:
    {
      id = R.id.imageButton1;
      ImageButton imageButton1 = (ImageButton)ViewBindings.findChildViewById(rootView, id);
      if (imageButton1 != null) {
        id = R.id.mystatsPhone;
        TextView mystatsPhone = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (mystatsPhone != null) {
          id = R.id.mystatsSong;
          TextView mystatsSong = (TextView)ViewBindings.findChildViewById(rootView, id);
          if (mystatsSong != null) {
            id = R.id.stats_icon_mini;
            ImageView statsIconMini = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (statsIconMini != null) {
              // The root is cast to RelativeLayout here, so binding a view of another type throws
              // ClassCastException even when all four children exist.
              return new ContactListA4Binding((RelativeLayout)rootView, imageButton1, mystatsPhone, mystatsSong, statsIconMini);
            }
            break missingId;
          }
          break missingId;
        }
        break missingId;
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
