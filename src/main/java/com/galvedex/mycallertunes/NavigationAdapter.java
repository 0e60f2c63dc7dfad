/*
 * Builds a navigation drawer whose list holds a single row, and that row is the whole menu layout.
 * getView inflates the layout once and, on each call, attaches a click listener to every entry it
 * finds by id. Most entries finish the hosting activity, start another screen, some with a string
 * extra, and apply a fade transition. One entry opens a yes/no dialog that flips the
 * confirmation-message preference, and another hands a feedback email to an installed mail app.
 * The activity and context given to the constructor are shared by all of these listeners.
 */
package com.galvedex.mycallertunes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Drives a list whose single position renders the full menu, so adapter lookups by position carry
 * no data.
 */
public class NavigationAdapter extends BaseAdapter  {

    /**
     * Hosting activity. Each screen-switching click finishes it before starting the target, and
     * the yes/no dialog is built on it.
     */
    private Activity activity;
    /**
     * Used to inflate the layout, build intents, read string resources and reach the default
     * shared preferences.
     */
    private Context context;
    private NavigationItem[] navigationItems;

    /**
     * Stores the references for later clicks. Nothing is inflated or bound until getView runs.
     */
    public NavigationAdapter(Context context,NavigationItem[] navigationItems,Activity activity) {
        this.context = context;
        this.activity=activity;
        this.navigationItems = navigationItems;
    }
    @Override
    public int getCount() {
        // getView draws the whole menu, every entry of it, as one row.
        return 1;
    }

    /**
     * There is no per-position data item, because the single row is the whole menu.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every position reports id 0, which is consistent with there being only one row.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates only when no recycled view is passed in, then rebinds every listener on each call.
     * A recycled view from this one-row list already holds the same layout. Any exception while
     * inflating or binding makes the method return null instead of a row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // Passing attachToRoot false leaves it to the list to attach the row and apply the
                // parent's layout parameters.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_navigationlayout, parent, false);
            }

            // Each id must name a LinearLayout in the inflated layout. Otherwise the cast or a
            // null lookup throws, and the whole row comes back as null.
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_top_1);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing first means the current screen is not left beneath the new one, so
                    // pressing back does not return to it.
                    activity.finish();
                    Intent intent = new Intent(context, HomeActivity.class);
                    activity.startActivity(intent);
                    // Must follow startActivity to replace the default window animation with a
                    // fade. Every screen switch below repeats this finish, start and fade
                    // sequence.
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_top_2);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, RegisterUserActivity.class);
                    // Unlike the plain screen switches, this one passes the "regoption" extra with
                    // the value "accountonly".
                    intent.putExtra("regoption","accountonly");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_top_3);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This entry neither finishes the activity nor navigates. It only reads the
                    // current setting and opens the dialog that offers to flip it.
                    SharedPreferences sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    // A key that was never stored reads as true, so the first click offers the
                    // disable dialog.
                    boolean switchPrefConfirmMsg = sharedPreferences.getBoolean("example_checkbox",true);
                    showDialogBoxToVerify(switchPrefConfirmMsg);
                }
            });
            // The setup, jukebox, settings and stats entries use the same finish, start and fade
            // pattern without extras.
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_top_4);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, CallerTuneSetup.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_top_5);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, JukeBoxActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_top_6);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, SettingsActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_top_7);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, StatsActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            // This entry, the message entry and the last bottom entry all reopen HomeActivity.
            // They differ only in which string extra is set to "true": "shareornot", "freesms" or
            // "rating".
            linearLayout = (LinearLayout) convertView.findViewById(R.id.whatsapp);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("shareornot","true");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.message);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("freesms", "true");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            // Opens the test-call screen through the same finish, start and fade sequence.
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_bottom_1);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, TestcallActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_bottom_2);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the only navigating entry that neither finishes the activity nor
                    // applies a transition. The mail app opens on top of the current screen.
                    String[] TO = {"feedback@mail.example"};
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    // NEW_TASK is needed because the intent is started from the stored context
                    // rather than from the activity.
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "wring app feedback");

                    // When no installed app can take a mailto intent, resolveActivity returns
                    // null. The click then does nothing instead of throwing
                    // ActivityNotFoundException.
                    if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(emailIntent);
                    }
                }
            });
            linearLayout = (LinearLayout) convertView.findViewById(R.id.navigation_bottom_3);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("rating","true");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
        }
        catch (Exception e){
            return null;
        }
        return convertView;
    }
    /**
     * Offers to invert the stored setting. When boolFlag is true, the disable title and message
     * are shown and yes stores false. When it is false, the enable texts are shown and yes stores
     * true. No leaves the preference unchanged.
     */
    private void showDialogBoxToVerify(boolean boolFlag) {
        // Built on the activity rather than the stored context, because a dialog needs an activity
        // window to attach to.
        final AlertDialog dialogBox = new AlertDialog.Builder(activity).create();
        final String strTitle;
        final String strMsg;
        // Final so the positive button's anonymous listener can capture the chosen value.
        final boolean boolFlagToUpdated;

        if(boolFlag){
            strTitle=context.getResources().getString(R.string.Home_disableVerifyMessageTitle);
            strMsg=context.getResources().getString(R.string.Home_disableVerifyMessage);
            boolFlagToUpdated=false;
        }
        else {
            strTitle=context.getResources().getString(R.string.Home_enableVerifyMessageTitle);
            strMsg=context.getResources().getString(R.string.Home_enableVerifyMessage);
            boolFlagToUpdated=true;
        }
        dialogBox.setTitle(strTitle);
        dialogBox.setMessage(strMsg);
        dialogBox.setButton(AlertDialog.BUTTON_POSITIVE,context.getResources().getString(R.string.JUKE_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Writes the same default-preferences key the click handler reads, so the next
                    // menu click shows the opposite dialog.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor mcteditor = prefs.edit();
                    mcteditor.putBoolean("example_checkbox", boolFlagToUpdated);
                    // commit writes synchronously on the calling thread, and any failure is
                    // swallowed without feedback.
                    mcteditor.commit();
                }
                catch (Exception e){}
            }
        });
        dialogBox.setButton(AlertDialog.BUTTON_NEGATIVE,context.getResources().getString(R.string.JUKE_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only dismisses the dialog. The preference keeps its current value.
                dialogBox.cancel();
            }
        });
        dialogBox.show();
    }
}
