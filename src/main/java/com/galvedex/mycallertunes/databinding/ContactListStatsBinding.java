/*
 * Binds the contact_list_stats layout, whose RelativeLayout root contains two ImageButtons, two
 * TextViews, an ImageView and a LinearLayout. bind walks six IDs through nested null checks, each
 * success leading to the next lookup, and returns a binding only from the innermost branch. Any
 * failure jumps out of the labelled block. The code after the block turns the last ID tried into a
 * resource name for a NullPointerException.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("ALL")
public final class ContactListStatsBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final ImageButton imageButton1;
  @NonNull
  public final ImageButton imageButton2;
  @NonNull
  public final TextView mystatsPhone;
  @NonNull
  public final TextView mystatsSong;
  @NonNull
  public final ImageView statsIconMini;
  /**
   * Looked up by ID like the others; it is a child LinearLayout, not the root.
   */
  @NonNull
  public final LinearLayout statsLayout;

  /**
   * Private, and reached only from bind once all six views are non-null.
   */
  private ContactListStatsBinding(@NonNull RelativeLayout rootView,
                                  @NonNull ImageButton imageButton1,
                                  @NonNull ImageButton imageButton2,
                                  @NonNull TextView mystatsPhone,
                                  @NonNull TextView mystatsSong,
                                  @NonNull ImageView statsIconMini,
                                  @NonNull LinearLayout statsLayout) {
    this.rootView = rootView;
    this.imageButton1 = imageButton1;
    this.imageButton2 = imageButton2;
    this.mystatsPhone = mystatsPhone;
    this.mystatsSong = mystatsSong;
    this.statsIconMini = statsIconMini;
    this.statsLayout = statsLayout;
  }

  @NonNull
  public static ContactListStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the view to parent only on request; attaching needs a
   * non-null parent.
   */
  @NonNull
  public static ContactListStatsBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_list_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListStatsBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each lookup, the break that runs always leaves it at the
    // failing ID. For example, if all but stats_layout are found, the five outer checks pass, the
    // sixth fails and id holds stats_layout.
    missingId:
    {
      id = R.id.imageButton1;
      ImageButton imageButton1 = (ImageButton)ViewBindings.findChildViewById(rootView, id);
      if (imageButton1 != null) {
        id = R.id.imageButton2;
        ImageButton imageButton2 = (ImageButton)ViewBindings.findChildViewById(rootView, id);
        if (imageButton2 != null) {
          id = R.id.mystatsPhone;
          TextView mystatsPhone = (TextView)ViewBindings.findChildViewById(rootView, id);
          if (mystatsPhone != null) {
            id = R.id.mystatsSong;
            TextView mystatsSong = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (mystatsSong != null) {
              id = R.id.stats_icon_mini;
              ImageView statsIconMini = (ImageView)ViewBindings.findChildViewById(rootView, id);
              if (statsIconMini != null) {
                id = R.id.stats_layout;
                LinearLayout statsLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                // Without braces, this if guards only the return, so the break below is the path
                // for a null stats_layout.
                if (statsLayout != null)
                  return new ContactListStatsBinding((RelativeLayout)rootView, imageButton1, imageButton2, mystatsPhone, mystatsSong, statsIconMini, statsLayout);
                break missingId;
              }
              break missingId;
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

  /**
   * Returns the RelativeLayout cast in bind, which is the same view that was passed in.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
