/*
 * Builds and wires an app's navigation drawer and answers simple network-country questions. The
 * constructor prepares six NavigationItem entries from string and drawable resources.
 * initiateNavigationDrawer later passes those entries to a NavigationAdapter on the activity's
 * drawer list and returns an ActionBarDrawerToggle. The static country checks read the network
 * country code from TelephonyManager. showOverLay shows a dismissible, title-less dialog.
 */
package com.galvedex.mycallertunes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.galvedex.mycallertunes.log.Loggable;

public class adService implements Loggable {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mDrawerValues;

    NavigationAdapter navigationMenuAdapter;
    NavigationItem[] navigationMenuItems;

    /**
     * The context is used only to resolve the item labels. The array order is the order in which
     * items are handed to NavigationAdapter.
     */
    public adService(Context ctx) {
        mDrawerValues = new String[]{"Home", "Register CallMe Tune",
                "Friends", "Set CallU Tune", "Juke Box", "Settings",};

        navigationMenuItems = new NavigationItem[]{
                new NavigationItem(ctx.getResources().getString(
                        R.string.Navigation_Home), R.drawable.home),
                new NavigationItem(ctx.getResources().getString(
                        R.string.Navigation_callme), R.drawable.callme),
                new NavigationItem(ctx.getResources().getString(
                        R.string.Navigation_stats), R.drawable.invite),
                new NavigationItem(ctx.getResources().getString(
                        R.string.Navigation_callu), R.drawable.callu),
                new NavigationItem(ctx.getResources().getString(
                        R.string.Navigation_juke), R.drawable.stats),
                new NavigationItem(ctx.getResources().getString(
                        R.string.Navigation_settings), R.drawable.settings), };
    }


    /**
     * Compares the current network's ISO country code with "in", ignoring case. An empty code
     * gives false, and any exception, such as a null TelephonyManager or a null code, also leaves
     * false.
     */
    public static boolean isCountryIndia(Context ctx) {
        boolean isIndia = false;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountryIso = tm.getNetworkCountryIso();
            isIndia = networkCountryIso.equalsIgnoreCase("in");

        } catch (Exception e) {

        }

        return isIndia;
    }

    /**
     * Same as isCountryIndia but matches "us"; it is also false on an empty code or on any
     * exception.
     */
    public static boolean isCountryUSA(Context ctx) {
        boolean isUsa = false;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountryIso = tm.getNetworkCountryIso();
            isUsa = networkCountryIso.equalsIgnoreCase("us");

        } catch (Exception e) {

        }

        return isUsa;
    }

    /**
     * Shows the given layout in a dialog that closes on a tap outside it or on a click of the view
     * with id key. If key is not in the layout, findViewById returns null, and the exception is
     * swallowed before show() runs.
     */
    private void showOverLay(int layout, int key, Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets only the layout's own drawing show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);

            dialog.findViewById(key).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }

    }

    public static void initGoogleAds(Context context) {
        try {

        } catch (Exception e) {
        }

    }

    /**
     * Both ids are looked up in origCon, so its content view must already be set. It returns the
     * toggle, or the toggle from an earlier call, or null if a step throws before the toggle is
     * created.
     */
    public ActionBarDrawerToggle initiateNavigationDrawer(int DRAWER_LAYOUT_ID,
                                        int LIST_SLIDERMENU_ID, final Activity origCon, Context navigationMenuCon) {
        try {

            mDrawerLayout = (DrawerLayout) origCon
                    .findViewById(DRAWER_LAYOUT_ID);
            mDrawerList = (ListView) origCon.findViewById(LIST_SLIDERMENU_ID);
            // Highlights pressed rows in holo orange.
            mDrawerList.setSelector(android.R.color.holo_orange_light);

            navigationMenuAdapter = new NavigationAdapter(navigationMenuCon,
                    navigationMenuItems, origCon);

            mDrawerList.setAdapter(navigationMenuAdapter);
            mDrawerToggle = new ActionBarDrawerToggle(origCon, mDrawerLayout,

                    R.drawable.ic_drawer, R.string.drawer_open,
                    R.string.drawer_close) {

                /** Called when a drawer has settled in a completely closed state. */
                public void onDrawerClosed(View view) {
                    // Invalidating the options menu makes the activity rebuild it each time the
                    // drawer finishes opening or closing.
                    super.onDrawerClosed(view);
                    origCon.invalidateOptionsMenu();
                }

                /** Called when a drawer has settled in a completely open state. */
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    origCon.invalidateOptionsMenu();
                }
            };

            // Sync the toggle indicator once the layout has been processed
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerToggle.syncState();
                }
            });
            // Set the drawer toggle as the DrawerListener
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        } catch (Exception e) {

        }
        return mDrawerToggle;
    }

}
