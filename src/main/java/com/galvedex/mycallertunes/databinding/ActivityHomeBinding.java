/*
 * Gives typed access to the views of the activity_home layout. inflate adds the layout straight
 * into the caller's parent and binds that parent, so getRoot returns the parent rather than a new
 * view. bind resolves 15 child views by id in a fixed order and builds the binding only when each
 * is found. The first absent id stops the search and is named in a NullPointerException.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityHomeBinding {
    /**
     * Whatever view bind received; after inflate it is the container passed by the caller.
     */
    private final @NonNull View rootView;

    /**
     * Names follow the ids in camel case, e.g. R.id.call_me gives callMe and
     * R.id.wring_logout_layout gives wringLogoutLayout; each field is non-null in a returned
     * binding.
     */
    public final RelativeLayout bottom;

    public final ImageButton callMe;

    public final ImageButton callU;

    public final DrawerLayout drawerLayoutHomepage;

    public final ImageButton friends;

    public final RelativeLayout homeHomelayout;

    public final ListView leftDrawerHomepage;

    public final ImageButton music;

    public final RelativeLayout top;

    public final ImageButton wringHelp;

    public final RelativeLayout wringHelpLayout;

    public final ImageButton wringLogout;

    public final RelativeLayout wringLogoutLayout;

    public final ImageButton wringSettings;

    public final RelativeLayout wringSettingsLayout;

    /**
     * Private, so only bind creates instances; it copies the 16 references without checking them.
     */
    private ActivityHomeBinding(@NonNull View rootView, RelativeLayout bottom, ImageButton callMe,
            ImageButton callU, DrawerLayout drawerLayoutHomepage, ImageButton friends,
            RelativeLayout homeHomelayout, ListView leftDrawerHomepage, ImageButton music,
            RelativeLayout top, ImageButton wringHelp, RelativeLayout wringHelpLayout,
            ImageButton wringLogout, RelativeLayout wringLogoutLayout, ImageButton wringSettings,
            RelativeLayout wringSettingsLayout) {
        this.rootView = rootView;
        this.bottom = bottom;
        this.callMe = callMe;
        this.callU = callU;
        this.drawerLayoutHomepage = drawerLayoutHomepage;
        this.friends = friends;
        this.homeHomelayout = homeHomelayout;
        this.leftDrawerHomepage = leftDrawerHomepage;
        this.music = music;
        this.top = top;
        this.wringHelp = wringHelp;
        this.wringHelpLayout = wringHelpLayout;
        this.wringLogout = wringLogout;
        this.wringLogoutLayout = wringLogoutLayout;
        this.wringSettings = wringSettings;
        this.wringSettingsLayout = wringSettingsLayout;
    }

    /**
     * Returns the view given to bind, which is the caller's parent when the binding was built
     * through inflate.
     */
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects null explicitly, since @NonNull is not checked at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated views to parent; the return value is unused because parent itself
        // is then bound.
        inflater.inflate(R.layout.activity_home, parent);
        return bind(parent);
    }

    /**
     * Works on any view whose hierarchy holds all 15 ids, whether filled by inflate or built some
     * other way.
     */
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Labeled block: a null lookup breaks out with id still set to the failed id. For example,
        // if wring_help is absent, nine lookups succeed, id stays R.id.wring_help, and the
        // remaining five lookups are skipped.
        missingId: {
            // Order only affects which id is reported when several are absent.
            id = R.id.bottom;
            RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.call_me;
            ImageButton callMe = ViewBindings.findChildViewById(rootView, id);
            if (callMe == null) {
                break missingId;
            }

            id = R.id.call_u;
            ImageButton callU = ViewBindings.findChildViewById(rootView, id);
            if (callU == null) {
                break missingId;
            }

            id = R.id.drawer_layout_homepage;
            DrawerLayout drawerLayoutHomepage = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayoutHomepage == null) {
                break missingId;
            }

            id = R.id.friends;
            ImageButton friends = ViewBindings.findChildViewById(rootView, id);
            if (friends == null) {
                break missingId;
            }

            id = R.id.home_homelayout;
            RelativeLayout homeHomelayout = ViewBindings.findChildViewById(rootView, id);
            if (homeHomelayout == null) {
                break missingId;
            }

            id = R.id.left_drawer_homepage;
            ListView leftDrawerHomepage = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawerHomepage == null) {
                break missingId;
            }

            id = R.id.music;
            ImageButton music = ViewBindings.findChildViewById(rootView, id);
            if (music == null) {
                break missingId;
            }

            id = R.id.top;
            RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = R.id.wring_help;
            ImageButton wringHelp = ViewBindings.findChildViewById(rootView, id);
            if (wringHelp == null) {
                break missingId;
            }

            id = R.id.wring_help_layout;
            RelativeLayout wringHelpLayout = ViewBindings.findChildViewById(rootView, id);
            if (wringHelpLayout == null) {
                break missingId;
            }

            id = R.id.wring_logout;
            ImageButton wringLogout = ViewBindings.findChildViewById(rootView, id);
            if (wringLogout == null) {
                break missingId;
            }

            id = R.id.wring_logout_layout;
            RelativeLayout wringLogoutLayout = ViewBindings.findChildViewById(rootView, id);
            if (wringLogoutLayout == null) {
                break missingId;
            }

            id = R.id.wring_settings;
            ImageButton wringSettings = ViewBindings.findChildViewById(rootView, id);
            if (wringSettings == null) {
                break missingId;
            }

            id = R.id.wring_settings_layout;
            RelativeLayout wringSettingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (wringSettingsLayout == null) {
                break missingId;
            }

            // Reached only after all 15 lookups succeed; rootView is stored as a plain View with
            // no cast.
            return new ActivityHomeBinding(rootView, bottom, callMe, callU, drawerLayoutHomepage,
                    friends, homeHomelayout, leftDrawerHomepage, music, top, wringHelp,
                    wringHelpLayout, wringLogout, wringLogoutLayout, wringSettings,
                    wringSettingsLayout);
        }
        // Turns the failed numeric id into its package:type/name string so the message names the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
