/*
 * Gives typed access to the views of the activity_callyousetup layout. inflate adds the layout's
 * views straight into the caller's parent and then binds the parent, so the binding's root is that
 * parent. bind resolves 16 child views by id in a fixed order and returns a binding only if all
 * are found. The first absent id ends the search and is reported by name in a
 * NullPointerException.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityCallyousetupBinding {
    /**
     * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
     * created from the layout.
     */
    private final @NonNull View rootView;

    public final LinearLayout contactlinearview;

    /**
     * Field names are the ids in camel case: R.id.content_frame becomes contentFrame and
     * R.id.wring_status_update becomes wringStatusUpdate.
     */
    public final @NonNull FrameLayout contentFrame;

    public final DrawerLayout drawerLayoutCallyousetup;

    public final ListView leftDrawer;

    public final LinearLayout linearcontactHelp;

    public final LinearLayout linearview;

    public final LinearLayout linearviewPagebreak1;

    public final LinearLayout linearviewRandomTunes;

    public final ScrollView loginForm;

    public final @NonNull ViewPager pager;

    public final @NonNull EditText searchcontact;

    public final Button searchcontactbutton;

    public final TextView textHelp;

    public final ToggleButton togglebutton;

    public final TextView wringStatusMessageUpdate;

    public final LinearLayout wringStatusUpdate;

    /**
     * Private, so instances come only from bind; it stores the 17 references without checking
     * them.
     */
    private ActivityCallyousetupBinding(@NonNull View rootView, LinearLayout contactlinearview,
            @NonNull FrameLayout contentFrame, DrawerLayout drawerLayoutCallyousetup,
            ListView leftDrawer, LinearLayout linearcontactHelp, LinearLayout linearview,
            LinearLayout linearviewPagebreak1, LinearLayout linearviewRandomTunes,
            ScrollView loginForm, @NonNull ViewPager pager, @NonNull EditText searchcontact,
            Button searchcontactbutton, TextView textHelp, ToggleButton togglebutton,
            TextView wringStatusMessageUpdate, LinearLayout wringStatusUpdate) {
        this.rootView = rootView;
        this.contactlinearview = contactlinearview;
        this.contentFrame = contentFrame;
        this.drawerLayoutCallyousetup = drawerLayoutCallyousetup;
        this.leftDrawer = leftDrawer;
        this.linearcontactHelp = linearcontactHelp;
        this.linearview = linearview;
        this.linearviewPagebreak1 = linearviewPagebreak1;
        this.linearviewRandomTunes = linearviewRandomTunes;
        this.loginForm = loginForm;
        this.pager = pager;
        this.searchcontact = searchcontact;
        this.searchcontactbutton = searchcontactbutton;
        this.textHelp = textHelp;
        this.togglebutton = togglebutton;
        this.wringStatusMessageUpdate = wringStatusMessageUpdate;
        this.wringStatusUpdate = wringStatusUpdate;
    }

    /**
     * Returns the view passed to bind, which after inflate is the caller's parent container.
     */
    public @NonNull View getRoot() {
        return rootView;
    }

    /**
     * Needs a parent, so this binding offers no way to inflate the layout detached from a
     * container.
     */
    @NonNull
    public static ActivityCallyousetupBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at run time, so null is rejected here before
        // anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent, so its return value is
        // ignored and parent is what gets bound; lookups then search every child of parent,
        // including any it held before.
        inflater.inflate(R.layout.activity_callyousetup, parent);
        return bind(parent);
    }

    /**
     * Usable on any view whose hierarchy contains all 16 ids, including a parent already filled by
     * inflate.
     */
    @NonNull
    public static ActivityCallyousetupBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Labeled block: a null lookup breaks out with id holding the failed id, skipping every
        // later lookup and the return. For example, if login_form is absent, the first eight
        // lookups succeed and R.id.login_form is the id reported.
        missingId: {
            id = R.id.contactlinearview;
            LinearLayout contactlinearview = ViewBindings.findChildViewById(rootView, id);
            if (contactlinearview == null) {
                break missingId;
            }

            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.drawer_layout_callyousetup;
            DrawerLayout drawerLayoutCallyousetup = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayoutCallyousetup == null) {
                break missingId;
            }

            id = R.id.left_drawer;
            ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.linearcontactHelp;
            LinearLayout linearcontactHelp = ViewBindings.findChildViewById(rootView, id);
            if (linearcontactHelp == null) {
                break missingId;
            }

            id = R.id.linearview;
            LinearLayout linearview = ViewBindings.findChildViewById(rootView, id);
            if (linearview == null) {
                break missingId;
            }

            id = R.id.linearview_pagebreak1;
            LinearLayout linearviewPagebreak1 = ViewBindings.findChildViewById(rootView, id);
            if (linearviewPagebreak1 == null) {
                break missingId;
            }

            id = R.id.linearviewRandomTunes;
            LinearLayout linearviewRandomTunes = ViewBindings.findChildViewById(rootView, id);
            if (linearviewRandomTunes == null) {
                break missingId;
            }

            id = R.id.login_form;
            ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
            if (loginForm == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.searchcontact;
            EditText searchcontact = ViewBindings.findChildViewById(rootView, id);
            if (searchcontact == null) {
                break missingId;
            }

            id = R.id.searchcontactbutton;
            Button searchcontactbutton = ViewBindings.findChildViewById(rootView, id);
            if (searchcontactbutton == null) {
                break missingId;
            }

            id = R.id.textHelp;
            TextView textHelp = ViewBindings.findChildViewById(rootView, id);
            if (textHelp == null) {
                break missingId;
            }

            id = R.id.togglebutton;
            ToggleButton togglebutton = ViewBindings.findChildViewById(rootView, id);
            if (togglebutton == null) {
                break missingId;
            }

            id = R.id.wring_status_message_update;
            TextView wringStatusMessageUpdate = ViewBindings.findChildViewById(rootView, id);
            if (wringStatusMessageUpdate == null) {
                break missingId;
            }

            id = R.id.wring_status_update;
            LinearLayout wringStatusUpdate = ViewBindings.findChildViewById(rootView, id);
            if (wringStatusUpdate == null) {
                break missingId;
            }

            // Reached only when all 16 lookups succeeded; rootView is stored uncast, so any View
            // type is accepted as the root.
            return new ActivityCallyousetupBinding(rootView, contactlinearview, contentFrame,
                    drawerLayoutCallyousetup, leftDrawer, linearcontactHelp, linearview,
                    linearviewPagebreak1, linearviewRandomTunes, loginForm, pager, searchcontact,
                    searchcontactbutton, textHelp, togglebutton, wringStatusMessageUpdate,
                    wringStatusUpdate);
        }
        // Converts the numeric id of the first absent view into its package:type/name form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
