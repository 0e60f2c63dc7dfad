/*
 * Runs a registration form where the user enters a name, email, phone number, location and MP3
 * caller tune, plus two visibility checkboxes. The screen then sends these to a backend through
 * ServiceCalls. onCreate binds the views and takes a snapshot of the stored profile from the
 * "mycallertunes_settings" preferences. attemptRegister validates the form, compares it with that
 * snapshot and passes one task flag to verifyNumberPopUpCheck. That method fetches a remote switch
 * that decides whether the number must first be confirmed by a missed call, then callTask starts
 * one of three AsyncTasks: full register or update, tune upload only, or visibility change only.
 * The tasks read many fields that the UI thread wrote just before, such as mPhone, callertunePath
 * and mNumberVerified. They report back through finalMessage or finalErrorMessage, and on success
 * they write preferences and show a dialog that usually leaves the screen.
 */
package com.galvedex.mycallertunes;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galvedex.mycallertunes.analytics.GoogleAnalyticsUtil;
import com.galvedex.mycallertunes.log.Loggable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Registration screen for the caller tune profile.
 */
public class RegisterUserActivity extends androidx.fragment.app.FragmentActivity implements
        ActionBar.TabListener, Loggable {

    /**
     * Intent extra key that onCreate reads to prefill the email field; the stored or account email
     * set later in onCreate replaces it when that block runs.
     */
    public static final String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";

    private static final String FB_AD_UNIT_ID_INTERSTITIAL = "YOUR_FB_AD_UNIT_ID";

    /**
     * Request code for the audio picker launched from the tune button; onActivityResult matches it
     * to copy, clip and adopt the chosen file.
     */
    private static final int SELECT_AUDIO = 100;

    boolean firsttime = true;

    /**
     * Filesystem path of the tune that will be uploaded. It is set by the picker result, by the
     * "customtune" intent extras, or by the bundled-tune branch of attemptRegister. While it is
     * empty, UserRegisterTask falls back to storedcallertunePath.
     */
    private String callertunePath = "";

    private static String TAG = "RegisterUserActivity";

    /**
     * Second visibility flag; attemptRegister turns its state into mvisibleFbCheck as "true" or
     * "false", and UserVisibleTuneTask sends it to the "fbvisible" field.
     */
    CheckBox FBvisibleCheckbox;

    // UI references.
    private EditText mEmailView;
    /**
     * Holds the number without its country prefix; attemptRegister adds the prefix taken from the
     * selected location entry.
     */
    private EditText mNameView;
    private EditText mPhoneView;
    /**
     * Entries have the form "<name>-<prefix>", for example "India-91"; code splits on '-' and
     * takes index 1 as the dialling prefix.
     */
    private Spinner mLocationView;
    /**
     * Holds the full path of the current tune. This label, not callertunePath, is the value
     * compared with storedcallertunePath to decide whether the tune changed.
     */
    private TextView mProfileCallmeStatus;
    /**
     * Shows only the file name of the tune, derived with returnMP3Name.
     */
    private TextView mProfileCallerTune;
    CheckBox visibleCheckbox;

    /**
     * showProgress cross-fades this form view with the status view below it, so only one of the
     * two ends up visible.
     */
    private View mLoginFormView;
    private View mLoginStatusView;
    /**
     * Each flow in attemptRegister writes its progress text here before starting verification.
     */
    private TextView mLoginStatusMessageView;

    // Values at the time of the registration attempt.
    private String mEmail;
    /**
     * These hold the form values after attemptRegister has turned spaces into "%20" and commas
     * into ';', which is how they reach the server.
     */
    private String mName;
    /**
     * Country prefix plus typed digits. UserRegisterTask replaces it with its Base64 form, which
     * onPostExecute then stores as "mUseridEncrypted".
     */
    private String mPhone;
    /**
     * The number exactly as typed, without prefix; it is saved as "username" and matched against
     * the SIM number during verification.
     */
    private String mOriPhone;
    /**
     * Spinner text such as "India-91"; callNumber matches it against the location part of each
     * verification entry.
     */
    private String mLocation;
    /**
     * Prefixed number before any encoding. It names the uploaded file "<value>.mp3", keys the
     * verification record and appears in the sync messages sent to contacts.
     */
    private String mPhoneProfileName;

    /**
     * "true" or "false" as strings, since the server calls and preferences store text.
     */
    private String mvisibleCheck;
    private String mvisibleFbCheck;
    /**
     * While this is non-null, attemptRegister returns at once; onPostExecute and onCancelled set
     * it back to null.
     */
    private UserRegisterTask mAuthTask = null;
    private UserUploadCallerTuneTask mcallertuneAuthTask = null;
    private UserVisibleTuneTask mVisibleAuthTask = null;

    /**
     * Used as the log tag in showInterstitialAD.
     */
    String appname = "mycallertunes";
    /**
     * Reset to true in onCreate. UserRegisterTask sets it false when the server lookup returns
     * fewer than 4 characters, which selects an insert instead of the temp-swap update. Nothing in
     * this class sets it back to true until the activity is created again.
     */
    private boolean isupdating = true;

    // Values for registration status
    private String storedmEmail;
    private String storedmName;
    private String storedmPhone;
    private String storedmLocation;
    private String storedcallertunePath;
    private String storedVisibleCheck;
    private String storedfbVisibleCheck;
    /**
     * "true" once a registration has succeeded. It decides between the EULA-then-register flow and
     * the update flows, and the visibility or tune changes only run when it is "true".
     */
    private String storedRegisterdstatus;

    /**
     * Message shown by the success dialogs; each task overwrites it with a resource string before
     * reporting success.
     */
    private String finalMessage = "Network Error.Please close the app and try again ! ";
    /**
     * Set by the background tasks and by validation, then shown by showAlert from onPostExecute;
     * it keeps its last value between attempts.
     */
    private String finalErrorMessage = "";
    /**
     * False when location, phone, name and email all equal the snapshot; verifyNumberPopUpCheck
     * then skips the remote switch and marks the number as verified.
     */
    private boolean changeRequired = true;
    /**
     * Set when the user dismisses the missed-call verification dialog; attemptRegister clears it
     * at the start of each attempt.
     */
    private boolean cancelClicked = false;
    /**
     * "false" makes UserRegisterTask wait and ask the server whether the missed call arrived. The
     * upload and visibility tasks fail at once when it is "false".
     */
    private String mNumberVerified = "false";
    /**
     * Read from the "Fblogin" preferences in onCreate (default "0") and passed unchanged to
     * InsertDataForUserService.
     */
    private String storedFbUsername = "0";
    /**
     * Counters computed by the tasks from the server record and written to preferences in
     * onPostExecute.
     */
    private String storedUpdates = "0";
    private String storedReferrals = "0";
    /**
     * Written on the worker thread in doweneedRegistrationNumberCheck and read by the callback
     * that runOnUiThread posts after the write, so the callback sees this run's value.
     */
    boolean regRequiredreturnflag = false;
    /**
     * Text before the first '-' of the remote switch line: a '#'-separated list of
     * "<location>:<number>" entries that callNumber parses.
     */
    String phonenumbertoverify = "";
    /**
     * The clipped "_callertune" copy is deleted after upload only when this is true; the "friends"
     * tune source sets it false.
     */
    boolean dontdeletecallertune = false;
    /**
     * Filled in the background by readLocalUploadLinkInThread. Uploads started before that thread
     * finishes read the previous value, which is empty on a first run.
     */
    private String localUploadServer = "";
    private ActionBar actionBar;
    /**
     * Labels and icons are paired by index in addtabstoActionbar; onTabSelected reacts to the
     * second label by name.
     */
    private String[] tabs = {"Call Me Tunes", "CallYou Tunes"};
    private int[] icontabs = {R.drawable.callme, R.drawable.callu};
    Typeface font, futurafont, alternatefont;
    /**
     * The "home" branch of onTabSelected acts only once this is true, that is, from the second tab
     * selection on.
     */
    boolean firsTimetab = false;


    File fToBeUploaded;
    /**
     * Timestamp updated by the clip progress listener at most once per 100 ms.
     */
    long mLoadingLastUpdateTime;
    /**
     * Opened and closed right away at each assignment; it serves only to prove the chosen file can
     * be read.
     */
    InputStream callertuneStreamUpload;
    /**
     * The File handed to uploadFileToLocal; it points at the clipped copy when clipping worked,
     * otherwise at the original file.
     */
    File filecallertuneStreamUpload;
    /**
     * Built in onCreate; onOptionsItemSelected and onConfigurationChanged forward to it.
     */
    private androidx.legacy.app.ActionBarDrawerToggle mDrawerToggle;


    /**
     * Sends an event with category "CallMeTunes", action "Updates" and the journey as label.
     * Exceptions are swallowed so that analytics problems cannot fail the task that called it.
     */
    private void addGoogleAnalyticsEvents(String journey) {
        try {

            Tracker tracker = GoogleAnalyticsUtil.getInstance().initGoogleAnalytics(getApplicationContext());
            GoogleAnalyticsUtil.getInstance().sendEventValueforGA(tracker,"CallMeTunes","Updates",journey);
        } catch (Exception er){}
    }




    /**
     * Ignores its parameter and uses getActionBar(). It adds one tab per entry in tabs, and
     * tabIndex keeps each tab paired with its icon. Each tab's custom view comes from
     * gettabbedview and may be null if inflation failed.
     */
    private void addtabstoActionbar(ActionBar actionBar) {
        this.actionBar = getActionBar();
        this.actionBar.setHomeButtonEnabled(false);
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        int tabIndex = 0;
        for (String tab_name : tabs) {
            this.actionBar.addTab(this.actionBar.newTab().setText(tab_name)
                    .setCustomView(gettabbedview(tab_name, icontabs[tabIndex]))
                    .setTabListener(this));
            tabIndex++;
        }

        this.actionBar.setStackedBackgroundDrawable(new ColorDrawable(0xffec5d2f));

    }


    /**
     * Each flag is compared case-insensitively and starts its task after showing the progress
     * view. "visibletune" and "visiblefb" share UserVisibleTuneTask, with "tune" or "fbpic" as the
     * parameter. An unknown flag starts nothing and leaves the form as it was.
     */
    private void callTask(String taskflag){
        if (taskflag.equalsIgnoreCase("register")) {

            showProgress(true);
            mAuthTask = new UserRegisterTask();
            mAuthTask.execute((Void) null);
        }


        if (taskflag.equalsIgnoreCase("uploadtune")) {

            showProgress(true);
            mcallertuneAuthTask = new UserUploadCallerTuneTask();
            mcallertuneAuthTask.execute((Void) null);
        }

        if (taskflag.equalsIgnoreCase("visibletune")) {

            showProgress(true);
            mVisibleAuthTask = new UserVisibleTuneTask();
            mVisibleAuthTask.execute("tune");
        }

        if (taskflag.equalsIgnoreCase("visiblefb")) {

            showProgress(true);
            mVisibleAuthTask = new UserVisibleTuneTask();
            mVisibleAuthTask.execute("fbpic");
        }
    }

    /**
     * Exceptions are swallowed. onCreate calls this with id 1 on every visit after the first.
     */
    public static void cancelNotification(Context context, int notifyId) {

        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notifyId);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Creates dst if missing, then copies all of src with one channel transfer starting at
     * position 0. Opening the FileOutputStream truncates any earlier content of dst. Closing the
     * channels also closes their streams, and IOException is left to the caller.
     */
    public static void copyFile(File src, File dst) throws IOException
    {
        if(!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Returns the {@link Account} object for the given {@code accountManager}
     *
     * @return The {@link Account} object or {@code null} if no account exists
     */
    private static Account getAccount(AccountManager accountManager) {
        // Takes the first account of type "com.google", or null when the device has none.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }


    /**
     * Reads the display name of the device owner's profile contact. It returns "" when the query
     * yields no cursor, or when the profile is empty and reading row 0 throws.
     */
    private static String getAccountName(Context ctx) {
        String name = "";
        try {
            ContentResolver cr = ctx.getContentResolver();
            Cursor c = cr.query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);

            if(c == null)return "";

            try {
                c.moveToFirst();
                name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            } finally {
                c.close();
            }
        }catch (Exception ec) {
        }
        return name;
    }


    /**
     * Returns null when no account exists; callers pass the result to setText, which shows an
     * empty field.
     */
    private static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    /**
     * Sums file lengths recursively for a directory and returns the plain length for a file. A
     * path that does not exist is not a directory and File.length gives 0 for it.
     */
    public static long getFolderSize(File directory) {
        long length = 0;
        if (directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                length += getFolderSize(file);
            }
        } else length = directory.length();
        return length;
    }


    /**
     * Asks getWringLinks("upload") first. If that gives fewer than 2 characters, it reads a remote
     * text file. A result longer than 1 character is trimmed and cached under "localuploadlink".
     * Otherwise the cached value is returned, so an offline run can still use the last known link.
     * Any exception returns whatever serverlink held at that point.
     */
    private String getLocalUploadLinks(Context context){
        String serverlink = "";
        ServiceCalls ws = new ServiceCalls(context);

        try {
            serverlink = ws.getWringLinks("upload");

            if(serverlink.length()<2)
            {
                serverlink = ws.getResultsFromFile("https://files.example/callertunes/upload.txt");
            }

            if(serverlink.length()>1)
            {
                SharedPreferences settingDetails = context.getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                Editor settingsEditor = settingDetails.edit();
                settingsEditor.putString("localuploadlink", serverlink.trim());
                settingsEditor.commit();

            }
            else
            {
                SharedPreferences settingDetails = context.getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                serverlink =  settingDetails.getString("localuploadlink", "");

            }
        } catch (Exception ess)
        {

        }

        return serverlink;
    }

    /**
     * Returns the first LocationList entry ending in "-" plus the SIM country prefix; prefix "91"
     * matches "India-91". It returns "" when nothing matches or lookup fails.
     */
    private static String getLocationFromStringarray(Context context) {
        String location = "";

        try
        {
            String[] countrycodes = context.getResources().getStringArray(R.array.LocationList);

            String countryId = ServiceCalls.getUserCountryPrefix(context);
            for(int i=0;i<countrycodes.length;i++)
            {
                String locCode = countrycodes[i];
                if(locCode.endsWith("-"+countryId))
                {
                    location=locCode;
                    return location;
                }
            }
        }catch (Exception ec){

        }

        return location;
    }


    /**
     * Reads the DATA column through a CursorLoader. loadInBackground runs the query directly on
     * the calling thread. Any failure propagates to the catch in onActivityResult, which leaves
     * the current selection unchanged. Used below Android Q.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = "";
        String[] proj = { MediaStore.Audio.Media.DATA };
        CursorLoader loader = new CursorLoader(getApplicationContext(),contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Same DATA-column query as getRealPathFromURI.
     */
    private String getRealPathFromURIForQ(Uri contentUri) {
        String result = "";
        String[] proj = { MediaStore.Audio.Media.DATA };
        CursorLoader loader = new CursorLoader(getApplicationContext(),contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Inflates list_item_navigation against a throwaway LinearLayout so layout params are resolved
     * without attaching the view. It then sets the font, white label and icon. It returns null if
     * anything fails, and the tab receives that null.
     */
    private View gettabbedview(String tabname, int iconid) {

        View tabview = null;
        try {

            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // This view contains a text view and an image view
            tabview = inflater
                    .inflate(R.layout.list_item_navigation, new LinearLayout(
                                    getApplicationContext()), false);

            TextView tab_text_view = (TextView) tabview
                    .findViewById(R.id.textCustom);
            tab_text_view.setTypeface(font);
            ImageView tab_image_view = (ImageView) tabview
                    .findViewById(R.id.imageCustom);

            tab_text_view.setText(tabname);
            tab_text_view.setTextColor(Color.WHITE);
            tab_image_view.setImageResource(iconid);
        }catch (Exception exc){
            tabview=null;
        }
        return tabview;
    }

    private void loadFacebookAd() {

    }

    /**
     * Path used when verification is not required. It checks the size of the file named in the
     * tune label before starting the task, and an oversized file stops here with an alert and no
     * task.
     */
    private void numberisVerifiedTask(String taskflag){
        // Confirm mp3size
        String filePath_tempcheck = mProfileCallmeStatus.getText().toString();
        boolean messagesizeOk = isMp3Ok(filePath_tempcheck);
        if(!messagesizeOk){
            finalErrorMessage = getResources().getString(R.string.CALLME_mp3sizeerror);
            showAlert(finalErrorMessage,false);
            return ;
        }else {
            callTask(taskflag);
        }

    }

    /**
     * The subject names the tune file. For example, a stored tune ".../My%20Song_callertune.mp3"
     * gives "My Song_callertune.mp3", then "MY SONG_CALLERTUNE.MP3", and after the replace "MY
     * SONG.MP3". A registered user (username not "default") gets a store link whose referrer
     * carries the username. Other users get the generic link.
     */
    private void openShareLink() {

        SharedPreferences details = getSharedPreferences("mycallertunes_settings",Context.MODE_PRIVATE);
        String username = details.getString("username", "default");

        String tunename = details.getString("callertune", "none");
        // Intent to share a link
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String subject = getString(R.string.SHARE_notregisteredbody);

        if(!tunename.equalsIgnoreCase("none"))
        {
            try{
                String[] parts = tunename.split("/");
                String sname = parts[parts.length-1].replace("%20"," ");
                subject = getString(R.string.SHARE_registeredbody1)+" "+ sname.toUpperCase().replace("_CALLERTUNE","")+" "+getString(R.string.SHARE_registeredbody2);
            }catch(Exception e){}
        }

        intent.putExtra(Intent.EXTRA_SUBJECT,  subject);

        String link = "http://share.example/app";
        if(!username.equals("default"))
        {
            link = "https://play.google.com/store/apps/details?id=com.galvedex.mycallertunes&referrer=utm_source%3Dapp%26utm_medium%3D"+username;
        }

        intent.putExtra(Intent.EXTRA_TEXT,  link);

        startActivity(Intent.createChooser(intent, getString(R.string.SHARE_title)));
    }

    /**
     * Keeps network I/O off the calling thread. localUploadServer is replaced only by a non-empty
     * result, so a failed refresh keeps the earlier link.
     */
    private void readLocalUploadLinkInThread(final Context context){
        Thread localThread = new Thread(){
            @Override public void run() {
                try {
                    String localuploadlink = getLocalUploadLinks(context);

                    if(localuploadlink.length()>0)
                        localUploadServer = localuploadlink;


                } catch (Exception er) {
                }
            }
        };

        localThread.start();

    }

    /**
     * Returns the last path segment with "%20" turned into spaces; "/a/My%20Tune.mp3" gives "My
     * Tune.mp3". A null path makes split throw, and the catch returns null.
     */
    private String returnMP3Name(String selectmessagepath) {

        try {
            String[] parts = selectmessagepath.split("/");
            selectmessagepath = parts[parts.length - 1].replace("%20"," ");

        } catch (Exception ex) {
        }
        return selectmessagepath;
    }

    /**
     * The positive button records a pending verification for the prefixed number on a worker
     * thread. It then dials the verification number chosen by callNumber and starts the task at
     * once. Only UserRegisterTask waits and then polls for the result; the other two tasks fail
     * immediately while mNumberVerified is "false".
     */
    private void showDialogBoxToVerify(String missedcallNumber,final String flag) {
        final AlertDialog alertDialogfinal = new AlertDialog.Builder(RegisterUserActivity.this).create();

        alertDialogfinal.setTitle(getResources().getString(R.string.CALLME_numberverifymessage));
        alertDialogfinal.setMessage(getResources().getString(R.string.CALLME_numberverifymessage1)+missedcallNumber+getResources().getString(R.string.CALLME_numberverifymessage2));


        alertDialogfinal.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.CALLME_numberverifymissedcall), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Thread thread = new Thread() {
                    public void run() {

                        try {
                            ServiceCalls js = new ServiceCalls(getApplicationContext());
                            js.InsertVerifyUserService(missedcallNumber, mOriPhone, "false");

                        } catch (Exception ec) {
                            ec.printStackTrace();
                        }
                    }
                };
                thread.start();

                callNumber(phonenumbertoverify);

                callTask(flag);

            }
        });

        alertDialogfinal.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.CallME_cancelbutton),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelClicked = true;
                        alertDialogfinal.cancel();

                    }
                });

        alertDialogfinal.show();


    }

    /**
     * Accepting stores "eulaaccepted" = "true" and asks for storage, phone-call and phone-state
     * permissions through givePermission. Rejecting only closes the dialog, so the flag stays
     * "false" and onCreate shows it again next time.
     */
    private void showDialogBoxToVerifyEula() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);

        TextView title = ((TextView) dialog.findViewById(R.id.dialogtitle));
        title.setGravity(Gravity.CENTER_HORIZONTAL);


        TextView showmsg = ((TextView) dialog.findViewById(R.id.dialogmsg));

        Button mNeutralDialog = ((Button) dialog
                .findViewById(R.id.dialogbutton));
        mNeutralDialog.setVisibility(View.GONE);

        Button mPositiveDialog = ((Button) dialog.findViewById(R.id.dialogPositivebutton));
        Button mNegativeDialog = ((Button) dialog.findViewById(R.id.dialogNegativebutton));

        mPositiveDialog.setVisibility(View.VISIBLE);
        mNegativeDialog.setVisibility(View.VISIBLE);

        String titleString = getResources().getString(R.string.EULAContact_permissiontitle);
        String message = getResources().getString(R.string.EULAContact_permissioncontent);
        title.setText(titleString);
        showmsg.setText(message);
        mPositiveDialog.setText(getResources().getString(R.string.EULAContact_acceptbutton));
        mPositiveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences settingDetails = getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                Editor settingsEditor = settingDetails.edit();
                settingsEditor.putString("eulaaccepted",
                        "true");
                settingsEditor.commit();

                givePermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

                dialog.cancel();

            }
        });


        mNegativeDialog.setText(getResources().getString(R.string.EULAContact_rejectbutton));
        mNegativeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });

        dialog.show();

    }


    private void showInterstitialAD() {

        try{
            SecureRandom numberGenerator = new SecureRandom();
            // nextInt(2) returns 0 or 1, so each branch is picked about half the time; the first
            // branch also needs the country check to pass.
            int adChoice =    numberGenerator.nextInt(2);

            Loggable.log.debug(appname, "Ad Rand id is "+adChoice);

            if(adChoice==0&&adService.isCountryUSA(getApplicationContext())) {

                adService.initGoogleAds(getApplicationContext());
            }else{

                loadFacebookAd();

            }

            // The timestamp is stored whichever branch ran, in a separate "mycallertunes_AD"
            // preferences file.
            SharedPreferences settings = getSharedPreferences(
                    "mycallertunes_AD", MODE_PRIVATE);

            String timeStamp = ServiceCalls.getCurrentTimeAndroid("GMT");
            Editor edit = settings.edit();
            edit.putString("lastADPush",
                    timeStamp);
            edit.commit();

        }catch (Exception ek){

        }


    }


    /**
     * Shows the pop-up permission prompt only when both ServiceCalls checks hold; it is reached
     * after the dialer role request returns RESULT_OK.
     */
    private void showMIUIPermission() {

      if(ServiceCalls.isMIUI(getApplicationContext())&&ServiceCalls.isWringtheDialer(getApplicationContext()))
        {
            String messageToShow="Wring Dialer will only work if you give DISPLAY POP UP WINDOWS WHILE RUNNING IN BACKGROUND Permission. Please provide this permission for the Dialer to work Properly !";
            dialogForPopupwindowAccess(messageToShow);
        }
    }



    /**
     * Shows a full-screen layout on a transparent dialog; tapping the given view or outside it
     * closes the overlay.
     */
    private void showOverLay(int layoutfile,int overlayid) {
        final Dialog dialog= new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layoutfile);

        dialog.setCanceledOnTouchOutside(true);

        View mPositiveDialog = dialog.findViewById(overlayid);

        mPositiveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    /**
     * Like showOverLay, but tapping the given view also finishes this screen and opens
     * CallerTuneSetup. A touch outside only dismisses it, with no navigation.
     */
    private void showOverLayandlaunchcallme(int layoutfile,int overlayid) {

        try{
            final Dialog dialog= new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(layoutfile);

            dialog.setCanceledOnTouchOutside(true);

            View mPositiveDialog = dialog.findViewById(overlayid);

            mPositiveDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    Intent openCT = new Intent(getApplicationContext(), CallerTuneSetup.class);
                    startActivity(openCT);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });


            dialog.show();

        }catch (Exception er){}


    }

    /**
     * Both views are made visible before fading so the animation is seen. Each end listener then
     * sets the final visibility: the status view shows while busy, the form shows otherwise. The
     * action bar is hidden while busy and shown again afterwards.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // Fade the progress view and the form in and out.
        try {

            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mLoginStatusView.setVisibility(View.VISIBLE);
            mLoginStatusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });

            mLoginFormView.setVisibility(View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            if(show){
                getActionBar().hide();
            }else {
                getActionBar().show();
            }


        }catch (Exception er){}
    }

    /**
     * Stops and then starts the sync service, so an instance that is already running restarts with
     * a fresh intent.
     */
    private void startServiceEveryOtherFixedTime() {

        stopService(new Intent(this, SyncContactsAndTunesService.class));

        startService(new Intent(this, SyncContactsAndTunesService.class));
    }

    /**
     * Validates the registration form and starts the registration, caller tune
     * upload or visibility update, depending on what changed.
     */
    public void attemptRegister() {
        // A register task is still running; a second click must not start another.
        if (mAuthTask != null) {
            return;
        }

        // Both flags are reset per attempt; the comparison below and the verification dialog set
        // them again.
        changeRequired = true;

        cancelClicked =false;

        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        mEmailView.setError(null);
        mNameView.setError(null);
        mPhoneView.setError(null);

        // Store values at the time of the registration attempt.
        mEmail = mEmailView.getText().toString();
        mName = mNameView.getText().toString();
        mPhone = mPhoneView.getText().toString();
        mOriPhone = mPhone;
        mLocation = mLocationView.getSelectedItem().toString();
        String filePath_tempcheck = mProfileCallmeStatus.getText().toString();

        if(visibleCheckbox.isChecked())
        {
            mvisibleCheck = "true";
        }else {
            mvisibleCheck = "false";
        }

        if(FBvisibleCheckbox.isChecked())
        {
            mvisibleFbCheck = "true";
        }else {
            mvisibleFbCheck = "false";
        }


        // Index 1 after splitting on '-' is the dialling prefix, so "India-91" with "9876543210"
        // typed gives "919876543210". An entry without '-' throws here.
        String varifylocation = mLocationView.getSelectedItem().toString();

        // Prefix the number with the country code of the selected location
        mPhone = varifylocation.split("-")[1]+mPhone;
        // Keeps the prefixed, still unencoded number; it names the uploaded file and keys the
        // verification record.
        mPhoneProfileName = mPhone;

        // Raw typed values are compared with the snapshot before the encoding below. Email is
        // compared case-insensitively. A match is reported as an error to stop the full register
        // flow, but the cancel branch below still handles visibility and tune changes.
        if(varifylocation.equals(storedmLocation)&& mOriPhone.equals(storedmPhone) && mName.equals(storedmName) && mEmail.equalsIgnoreCase(storedmEmail) ){

            changeRequired = false;
            focusView = mNameView;
            mNameView.setError("No Update Required !");
            cancel = true;

        }

        // Encoding runs before validation, so "Ann Lee" is checked as "Ann%20Lee", and a phone
        // typed with a space fails the digits-only check.
        mEmail = mEmail.replace(" ", "%20");
        mName = mName.replace(" ", "%20");
        mPhone = mPhone.replace(" ", "%20");

        mEmail = mEmail.replace(",", ";");
        mName = mName.replace(",", ";");
        mPhone = mPhone.replace(",", ";");


        // Check for a valid phone number.
        if (TextUtils.isEmpty(mPhone)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            focusView = mPhoneView;
            cancel = true;
        }

        // The check runs on the prefixed number, so the prefix must also be digits.
        if(!containsOnlyNumbers(mPhone)){

            mPhoneView.setError(getResources().getString(R.string.CALLME_phonesplcharerror));
            focusView = mPhoneView;
            cancel = true;
        }

        // Limits apply to prefix plus number: "91" with 10 digits is 12 and passes, while a
        // 12-digit local number with "91" is 14 and fails.
        if(mPhone.length()<7 || mPhone.length()>13) {
            mPhoneView.setError(getResources().getString(R.string.CALLME_correctphoneno));
            focusView = mPhoneView;
            cancel = true;
        }

        // Measured after encoding, so one letter followed by a space, such as "A ", becomes "A%20"
        // and passes.
        if (mName.length() < 2) {
            mNameView.setError("Enter your Name !");
            focusView = mNameView;
            cancel = true;
        }

        String filePath_temp = mProfileCallmeStatus.getText().toString().trim();

        // The label still holds its placeholder text, meaning no tune was ever chosen; the alert
        // tells the user to pick one.
        if(filePath_temp.equalsIgnoreCase("Select file Path for caller tune")
                ){
            focusView = mPhoneView;
            mPhoneView.setError(getResources().getString(R.string.CALLME_clickonpictoselectmp3));
            finalErrorMessage = getResources().getString(R.string.CALLME_clickonpictoselectmp3);
            cancel=true;
            showAlert(finalErrorMessage,false);
        }


        // The bundled default tune. Its raw resource is opened, and both the upload File and
        // callertunePath point at the expected location under the app's music folder. The nested
        // fallbacks try the application context and then a fixed external-storage path.
        if(filePath_temp.contains("Beethovan's Symphony.mp3")){

            try {

                callertuneStreamUpload = getResources().openRawResource(R.raw.beethovan);

                File filepath =  getExternalFilesDir(Environment.DIRECTORY_MUSIC);


                filecallertuneStreamUpload = new File(filepath.getPath() + "/MyCallerTunes",
                        "/Beethovan's Symphony.mp3");

                callertunePath =  getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()+ "/MyCallerTunes/Beethovan's Symphony.mp3";

            } catch (Exception ex) {
                try {

                    callertuneStreamUpload = getResources().openRawResource(R.raw.beethovan);

                    File filepath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);


                    filecallertuneStreamUpload = new File(filepath.getPath() + "/MyCallerTunes",
                            "/Beethovan's Symphony.mp3");

                    callertunePath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()+ "/MyCallerTunes/Beethovan's Symphony.mp3";

                } catch (Exception exception) {
                    callertunePath = "/storage/emulated/0/MyCallerTunes/Beethovan's Symphony.mp3";
                }

            }
        }


        // Check for a valid email address.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!mEmail.contains("@")) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }




        // Reached both for real validation errors and for "No Update Required". When registered,
        // each visibility flag that differs from the snapshot starts its own verification and
        // task; both can start in one click.
        if (cancel) {

            if(!mvisibleCheck.equalsIgnoreCase(storedVisibleCheck)&&storedRegisterdstatus.equalsIgnoreCase("true")){
                mLoginStatusMessageView.setText(getResources().getString(R.string.CALLME_changingcallertunestatus));
                verifyNumberPopUpCheck("visibletune");
            }

            if(!mvisibleFbCheck.equalsIgnoreCase(storedfbVisibleCheck)&&storedRegisterdstatus.equalsIgnoreCase("true")){
                mLoginStatusMessageView.setText(getResources().getString(R.string.CALLME_changefbpicstatus));
                verifyNumberPopUpCheck("visiblefb");
            }

            // No new caller tune: just focus the field with the error.
            if(filePath_tempcheck.equalsIgnoreCase(storedcallertunePath))
            {
                focusView.requestFocus();
                return;
            }

            // A new tune on a registered profile goes through the upload-only task. When
            // unregistered, this branch starts nothing, and the errors set above stay on the form.
            if (storedRegisterdstatus.equalsIgnoreCase("true")) {

                mLoginStatusMessageView.setText(getResources().getString(R.string.CALLME_uploadcallertunemessage));


                verifyNumberPopUpCheck("uploadtune");
            }
        } else {
            // All fields are valid and something changed. A registered user updates at once; a new
            // user must first accept the terms shown in the dialog.
            if (storedRegisterdstatus.equalsIgnoreCase("true")) {
                mLoginStatusMessageView.setText(getResources().getString(R.string.CALLME_registeringdatamessage));
                verifyNumberPopUpCheck("register");
            }else {
                AlertDialog alertDialog = new AlertDialog.Builder(RegisterUserActivity.this)
                        .create();
                alertDialog.setTitle(getResources().getString(R.string.EULAContact_termsofuse));

                InputStream inputStream = getResources().openRawResource(R.raw.eula);

                // The "\\A" delimiter makes a single next() return the whole EULA resource as one
                // string; an empty resource shows "".
                Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
                alertDialog.setMessage(scanner.hasNext() ? scanner.next() : "");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                mLoginStatusMessageView.setText(getResources().getString(R.string.CALLME_registeringdatamessage));
                                verifyNumberPopUpCheck("register");

                            }
                        });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                alertDialog.cancel();

                            }
                        });
                alertDialog.show();

            }
        }
    }

    /**
     * Starts with a built-in default number and replaces it with the first entry whose location
     * part overlaps mLocation in either direction. For example, with list "India:111#US:222" and
     * mLocation "India-91", "India-91" contains "India", so 111 is dialled. Malformed entries are
     * skipped. Nothing is dialled unless CALL_PHONE is granted.
     */
    public void callNumber(String phonenumberList) {


        String defaultNumber = "15550100123";
        try{

         // Entries look like "<location>:<number>", separated by '#'
         String[] list = phonenumberList.split("#");

         for(int i=0; i<list.length; i++){

             try{
                 String[] split = list[i].split(":");

                 if(mLocation.contains(split[0])||split[0].contains(mLocation)){
                     defaultNumber = split[1];
                     break;
                 }
             }catch (Exception ek){
             }
         }



        }catch (Exception ep){

        }
        String uri = "tel:+"+defaultNumber;
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));

        if ( androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
        startActivity(callIntent);
    }


    /**
     * Runs only above Android M and only when this app is not the default dialer. It first saves
     * the current default dialer package under "defaultdialer". It then requests the dialer role
     * on Q and later, or uses the change-default-dialer intent on older versions. Both results
     * return to onActivityResult under REQUEST_CODE_SET_DEFAULT_DIALER.
     */
    public void checkDialerPermission() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            TelecomManager systemService = (TelecomManager) getSystemService(TELECOM_SERVICE);

            if (!getPackageName().equalsIgnoreCase(systemService.getDefaultDialerPackage())) {

                SharedPreferences details = getSharedPreferences("wringtunes_settings",
                        MODE_PRIVATE);
                Editor editor = details
                        .edit();

                editor.putString("defaultdialer",systemService.getDefaultDialerPackage() );
                editor.commit();

                Intent intent1 = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
                    Intent intents = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                    startActivityForResult(intents, REQUEST_CODE_SET_DEFAULT_DIALER);

                } else {
                    intent1.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
                    startActivityForResult(intent1, REQUEST_CODE_SET_DEFAULT_DIALER);
                }

            }

        }
    }

    /**
     * Character.isDigit also accepts digits from other scripts, not only ASCII 0-9; null and ""
     * give false.
     */
    public boolean containsOnlyNumbers(String str) {
        //It can't contain only numbers if it's null or empty...

        if (str == null || str.length() == 0)

            return false;

        for (int i = 0; i < str.length(); i++) {

            //If we find a non-digit character we return false.

            if (!Character.isDigit(str.charAt(i)))
            {
                return false;
            }
        }

        return true;

    }

    /**
     * Asks the mp3 library to write a clip of the source into "<name>_callertune.mp3" with the
     * bounds 1 and 1200. On any exception it retries through cutMP3Again with 1010 and then
     * cutMP3Last with 900. String.replace changes every ".mp3" in the path, not only the
     * extension.
     */
    public File cutMP3(String SDmessagePathURI) {
        File clipped = null;

        try {

            File src = new File(SDmessagePathURI);
            File dest = new File(SDmessagePathURI.replace(".mp3","_callertune.mp3"));

            mp3.Mp3File.create(src.getAbsolutePath(), listener).writeFrames(dest,1,1200);
            clipped = dest;
        } catch (Exception e) {
            // retry with a shorter clip
            clipped=  cutMP3Again(SDmessagePathURI);
        }
        return clipped;
    }
    /**
     * Second attempt of the chain, with 1010 as the upper bound; it falls through to cutMP3Last on
     * failure.
     */
    public File cutMP3Again(String SDmessagePathURI) {
        File clipped = null;

        try {

            File src = new File(SDmessagePathURI);
            File dest = new File(SDmessagePathURI.replace(".mp3","_callertune.mp3"));

            mp3.Mp3File.create(src.getAbsolutePath(), listener).writeFrames(dest,1,1010);
            clipped = dest;
        } catch (Exception e) {
            clipped=  cutMP3Last(SDmessagePathURI);
        }
        return clipped;
    }

    /**
     * Last attempt, with 900. A null result tells onActivityResult to use the unclipped original.
     */
    public File cutMP3Last(String SDmessagePathURI) {
        File clipped = null;

        try {

            File src = new File(SDmessagePathURI);
            File dest = new File(SDmessagePathURI.replace(".mp3","_callertune.mp3"));

            mp3.Mp3File.create(src.getAbsolutePath(), listener).writeFrames(dest,1,900);
            clipped = dest;
        } catch (Exception e) {
            // clipping failed, the original file is used
            clipped= null;
        }
        return clipped;
    }


    /**
     * Stops and then starts the sync service so it restarts even when already running.
     */
    public void startServiceForContactSync() {
        stopService(new Intent(getApplicationContext(), SyncContactsAndTunesService.class));

        Intent serviceIntentsync = new Intent(getApplicationContext(),SyncContactsAndTunesService.class);

        startService(serviceIntentsync);
    }



    /**
     * Passed to every clip attempt. It records a timestamp at most every 100 ms and returns true
     * on every report.
     */
    final mp3.Mp3File.ProgressListener listener = new mp3.Mp3File.ProgressListener() {
        @Override
        public boolean reportProgress(double progress) {
            long now = System.currentTimeMillis();
            if (now - mLoadingLastUpdateTime > 100) {
                mLoadingLastUpdateTime = now;
            }

            return  true;
        }
    };

    /**
     * Hands the upload to uploadFileToGCMService through intent extras. Stopping first restarts
     * any running instance. The bucket "freecallertunes" and file name match the public URL that
     * UserRegisterTask stores with the profile.
     */
    public void uploadFileToGoogleCloud(String bucketName, String fileName,String filePath,Context context,String contentType){

        try{

            Intent mServiceIntent = new Intent(getApplicationContext(), uploadFileToGCMService.class);

            mServiceIntent.putExtra("bucketName", bucketName);
            mServiceIntent.putExtra("filename", fileName);
            mServiceIntent.putExtra("path", filePath);
            mServiceIntent.putExtra("contenttype", contentType);

            stopService(mServiceIntent) ;
            startService(mServiceIntent);


        }catch (Exception es){

        }
    }

    /**
     * "empty" marks a token that has not yet arrived; the token callback in registerGCM replaces
     * it.
     */
    String regId = "empty";
    /**
     * Returns regId as it is at the moment of the call, because the token arrives later through
     * the listener, which also saves it under "regId". On a fresh install this is usually "empty",
     * and UserRegisterTask then falls back to the saved preference.
     */
    public String registerGCM() {

        try {

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {

                            if (!task.isSuccessful()) {
                                return;
                            }

                            String newToken = task.getResult();
                            Log.e("newToken", "Token received");
                            regId = newToken;
                            SharedPreferences settingDetails = getSharedPreferences(
                                    "mycallertunes_settings", Context.MODE_PRIVATE);
                            Editor settingsEditor = settingDetails.edit();
                            settingsEditor.putString("regId",
                                    regId);
                            settingsEditor.commit();
                        }
                    });
            return regId;

        }catch (Exception e2){
            return "empty";
        }
    }

    /**
     * The File goes into the intent as a Serializable extra. The link may still be empty if
     * readLocalUploadLinkInThread has not finished.
     */
    public void uploadFileToLocal(File filestream,String fileName,String stringurl){

        try{

            Intent mServiceIntent = new Intent(getApplicationContext(), uploadFileToLocalService.class);

            mServiceIntent.putExtra("stream", filestream);
            mServiceIntent.putExtra("name", fileName);
            mServiceIntent.putExtra("uploadlink", stringurl);
            stopService(mServiceIntent) ;
            startService(mServiceIntent);


        }catch (Exception es){

        }
    }

    /**
     * When something changed, it fetches the remote switch and then picks a route. A SIM number
     * that overlaps the typed one in either direction counts as verified and runs the task
     * directly; "919876543210" contains "9876543210", for example. Otherwise a required check
     * opens the missed-call dialog, and an optional one passes through the size check in
     * numberisVerifiedTask. When nothing changed, the task runs at once as verified.
     */
    public void verifyNumberPopUpCheck(String taskflag){


        if(changeRequired) {

            showProgress(true);
            // go on once the registration switch check has finished
            doweneedRegistrationNumberCheck(new Runnable() {
            @Override
            public void run() {
            showProgress(false);

            // Copied once at the start of the callback so every branch below uses the same switch
            // result.
            boolean regReqReference = regRequiredreturnflag;

            String phoneNumber  = ServiceCalls.getUserphoneno(getApplicationContext());
            if(phoneNumber.length()>0) {

                if (phoneNumber.contains(mOriPhone)|| mOriPhone.contains(phoneNumber)) {
                    mNumberVerified = "true";
                    callTask(taskflag);
                }else {

                    if (regReqReference){
                        mNumberVerified = "false";
                        mPhoneView.setError(getResources().getString(R.string.CALLME_SIMNoerror));
                        showDialogBoxToVerify(mPhoneProfileName,taskflag);

                    }else{
                        mNumberVerified = "true";
                        numberisVerifiedTask(taskflag);
                    }

                }

            }else {

                if (regReqReference) {
                    mPhoneView.setError(getResources().getString(R.string.CALLME_verifyphoneno));
                    mNumberVerified = "false";
                    showDialogBoxToVerify(mPhoneProfileName,taskflag);

                }else{
                    mNumberVerified = "true";
                    numberisVerifiedTask(taskflag);
                }

            }
            }
            });
        }else{
            mNumberVerified = "true";
            callTask(taskflag);

        }

    }

    public class UserRegisterTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // Called on the worker thread; the token listener runs later, so this usually returns
            // the previous in-memory value or "empty".
            String regidGlobal = registerGCM();

            try
            {
                // Refreshes the local upload link in parallel; uploadFileToLocal further down may
                // still see the older value.
                readLocalUploadLinkInThread(getApplicationContext());
            }catch (Exception ex){}

            boolean flag = false;

            try {
                ServiceCalls js = new ServiceCalls(getApplicationContext());

                sendEmail se = new sendEmail();

                int intLicense = 0;

                // With no new tune chosen in this session, the saved profile tune is checked and
                // reported instead.
                if(callertunePath.length()<1){
                    callertunePath = storedcallertunePath;
                }

                boolean messagesizeOk = isMp3Ok(callertunePath);


                // The bundled default tune skips the size and playability checks below.
                if (!messagesizeOk&&!callertunePath.contains("Beethovan's Symphony")) {
                    finalErrorMessage = getResources().getString(R.string.CALLME_mp3sizeerror);
                    return false;
                }

                boolean iscalertunecorrupted = isMP3Corrupted(callertunePath);
                if (iscalertunecorrupted&&!callertunePath.contains("Beethovan's Symphony")) {
                    finalErrorMessage = getResources().getString(R.string.CALLME_mp3corrupted);
                    return false;
                }

                try {
                    // Flag 0 is Base64.DEFAULT, which ends the output with a newline that trim
                    // removes. A 12-digit number encodes to 16 characters and a 13-digit number to
                    // 20, so no inner line breaks occur.
                    byte[] tmpByte = android.util.Base64.encode(mPhone.getBytes(), 0);
                    mPhone = new String(tmpByte).trim();
                } catch (Exception ns) {

                }

                // The verification record is deleted whether or not it was confirmed, so each
                // attempt needs a new missed call.
                if (mNumberVerified.equalsIgnoreCase("false")) {

                    // wait for the verification missed call to be registered
                    Thread.sleep(40000);

                    String result = js.getUSerDataService(new String[]{"userid"}, new String[]{mPhoneProfileName},"user_verify");
                    String verifiedVal = "false";
                    if (result.length() > 3)
                        verifiedVal = getValueFromJSON(result, "verified");

                    if (!verifiedVal.equalsIgnoreCase("true")) {
                        finalErrorMessage = "Number Verification Failed !";
                        js.DeleteDataForUserService(mPhoneProfileName,"userid", "user_verify");

                        return false;
                    } else {
                        js.DeleteDataForUserService(mPhoneProfileName,"userid", "user_verify");

                        mNumberVerified = "true";
                    }

                }

                // first check if user is registered
                String result = js.getUSerDataService(new String[]{"username"}, new String[]{mPhone},"user_info");

                if (result.length() < 4)
                    isupdating = false;


                // "empty" from registerGCM means the token has not arrived yet; the token saved by
                // an earlier callback is used instead.
                if(regidGlobal.equalsIgnoreCase("empty"))
                {
                    regidGlobal = ServiceCalls.getPrefsString(getApplicationContext(),"regId");
                }

                if (isupdating == false) {

                    // Still without a token: one is requested for a later attempt, and this insert
                    // goes ahead with "empty".
                    if(regidGlobal.equalsIgnoreCase("empty")) {
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {

                                if (task.isSuccessful() && task.getResult()!=null) {
                                    String token = task.getResult();

                                    if(token!=null&&token.length()>5) {
                                        ServiceCalls.setupPrefs(getApplicationContext(), "regId", token);
                                    }
                                }
                            }
                        });
                    }

                    // A new record starts with updates "1" and licensed "0". The public URL points
                    // at the cloud file uploaded after success.
                    flag =js.InsertDataForUserService(mPhone, mName, mEmail,
                            mLocation,regidGlobal, mOriPhone, mProfileCallmeStatus.getText().toString().replace(" ","%20"), "http://storage.googleapis.com/freecallertunes/"+mPhoneProfileName+".mp3",mvisibleCheck,"1",mNumberVerified,mvisibleFbCheck,storedFbUsername,"0");

                    // The user is marked registered on the server only after the insert succeeded.
                    if(flag){
                        js.RegisterUserService(mPhone, "true");
                    }

                } else {

                    // Replaced by the server's "localpath". Both the update count below and the
                    // upload decision after the insert compare the tune label with this value.
                    storedcallertunePath = getValueFromJSON(result, "localpath");

                    try {
                        String tempReg = getValueFromJSON(result, "regid");

                        // The server's regid is preferred when the local token is missing or
                        // shorter than 6 characters.
                        if(regidGlobal.equalsIgnoreCase("empty")||regidGlobal.length()<6){
                            regidGlobal=tempReg;
                        }


                    }catch (Exception er){

                    }

                    String updates = getValueFromJSON(result, "updates");
                    String licensed = getValueFromJSON(result, "licensed");

                    // "false" or a non-numeric value leaves the referral bonus at 0.
                    try {
                        if(!licensed.equalsIgnoreCase("false"))
                            intLicense = Integer.parseInt(licensed.trim());
                    }catch (Exception er){
                        intLicense = 0;
                    }

                    int intUpdates = 0;
                    try {
                        // The count rises only for a new tune, and more than 100 plus referrals is
                        // refused. For example, updates 100 with licensed 0 and a new tune gives
                        // 101 > 100, so it is refused. If "updates" does not parse, intUpdates
                        // stays 0, the counters are not stored, and the new record carries "0".
                        intUpdates = Integer.parseInt(updates.trim());


                        if(!mProfileCallmeStatus.getText().toString().equalsIgnoreCase(storedcallertunePath))
                        intUpdates = intUpdates+1;

                        storedUpdates = ""+intUpdates;
                        storedReferrals = ""+intLicense;

                        if(intUpdates>100+intLicense) {

                            finalErrorMessage = getResources().getString(R.string.CALLME_cannotchangemorethanmessage);

                            return false;
                        }

                    }catch (Exception er){}

                    // Removes a temp copy left by an earlier failed swap before making a new one.
                    js.DeleteDataForUserService("temp"+mPhone,"username", "user_info");

                    // keep the old record under a temporary key until the new one is stored
                    boolean moveResult = js.UpdateTempDataForUserService(mPhone,"temp"+mPhone);

                    // The old record was moved to "temp"+mPhone. On insert success the temp copy
                    // is deleted; on failure it is moved back, so the profile keeps its previous
                    // data. If the move itself fails, no insert is tried.
                    if(moveResult) {

                        flag = js.InsertDataForUserService(mPhone, mName, mEmail,
                                mLocation, regidGlobal,mOriPhone, mProfileCallmeStatus.getText().toString().replace(" ","%20"), "http://storage.googleapis.com/freecallertunes/"+mPhoneProfileName+".mp3",mvisibleCheck,""+intUpdates,mNumberVerified,mvisibleFbCheck,storedFbUsername,""+intLicense);


                        if (flag) {
                            js.DeleteDataForUserService("temp" + mPhone, "username", "user_info");
                        } else {
                            js.UpdateTempDataForUserService("temp" + mPhone, mPhone);

                        }
                    }else
                    {
                        flag = false;
                    }

                }

            } catch (Exception ek) {
                // Any exception from the server calls above ends here, and the user gets the
                // network message.
                finalErrorMessage = "Network Error.Please close the app and try again ! ";
                return false;
            }

            boolean registered;
            try {
                // Loaded first; it is shown only if registered is true.
                finalMessage = getResources().getString(R.string.CALLME_callmetunesuccessmessage);

                if (flag) {

                    try {
                        // Uploads and notifications run only when the tune differs from the one on
                        // the server. The cloud upload skips the bundled tune. Contacts are sent
                        // "sync#id#path#name" and "visible#id#flag#name", with spaces in the path
                        // as "%20" and the name still encoded.
                        if(!mProfileCallmeStatus.getText().toString().equalsIgnoreCase(storedcallertunePath)) {


                            try {
                                if (!mProfileCallmeStatus.getText().toString().contains("Beethovan's Symphony"))

                                    uploadFileToGoogleCloud("freecallertunes", mPhoneProfileName + ".mp3", callertunePath,getApplicationContext(),"audio/mpeg");

                            }catch (Exception ev){
                            }

                            if (callertunePath.contains("_callertune")&&dontdeletecallertune) {
                                File fToBedeleted = new File(callertunePath);

                                fToBedeleted.delete();
                            }

                            try
                            {
                                if (!mProfileCallmeStatus.getText().toString().contains("Beethovan's Symphony"))
                                uploadFileToLocal(filecallertuneStreamUpload,mPhoneProfileName + ".mp3",localUploadServer);
                            }catch (Exception ez){

                            }

                            ServiceCalls.sendSyncGCMToContacts(getApplicationContext(),"sync#"+mPhoneProfileName+"#"+ mProfileCallmeStatus.getText().toString().replace(" ","%20")+"#"+mName);
                            ServiceCalls.sendSyncGCMToContacts(getApplicationContext(),"visible#"+mPhoneProfileName+"#"+ mvisibleCheck+"#"+mName);
                            addGoogleAnalyticsEvents("firsttime");
                        }
                    } catch (Exception ex) {
                    }
                    registered = true;
                } else {
                    registered = false;
                }

            } catch (Exception ek) {
                finalErrorMessage = "Network Error.Please close the app and try again ! ";
                return false;
            }

            try {
                // A one-second pause before the result is delivered; an interruption counts as
                // failure.
                Thread.sleep(1000);
            } catch (Exception ek) {
                finalErrorMessage = "Network Error.Please close the app and try again ! ";
                return false;
            }

            return registered;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAuthTask = null;
            showProgress(false);

            if (success) {
                SharedPreferences settings = getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                // The old "registered" value is read before the commit below, so it tells a first
                // registration apart from an update.
                String registerdStatus = settings.getString("registered", "false");
                Editor edit = settings.edit();
                edit.putString("location",
                        mLocation);
                edit.putString("username",
                        mOriPhone);
                edit.putString("mUseridEncrypted",
                        mPhone);
                // Only the name is decoded back to spaces; email and the tune label are stored as
                // they are.
                edit.putString("name",
                        mName.replace("%20", " "));
                edit.putString("email",
                        mEmail);

                edit.putString("callertune",
                        mProfileCallmeStatus.getText().toString());

                edit.putString("visible",
                        mvisibleCheck);

                edit.putString("fbvisible",
                        mvisibleFbCheck);
                edit.putString("registered",
                        "true");

                edit.putString("updates",
                        storedUpdates);
                edit.putString("referrals",
                        storedReferrals);
                edit.commit();
                if(!registerdStatus.equalsIgnoreCase("true")){

                    // The location read here is the one just committed. A first registration from
                    // "India-91" that has never sent invites gets the SMS invite box; other first
                    // registrations get the share prompt; updates get the success alert that
                    // leaves the screen.
                    String locationSocial = settings.getString("location", "");
                    String sendSMSDoneFlag = settings.getString("sendsmsfrds", "false");

                    if(locationSocial.equalsIgnoreCase("India-91")&&sendSMSDoneFlag.equalsIgnoreCase("false")) {
                        openSMSSendOptionBox(finalMessage,getApplicationContext());
                    }
                    else {
                        showAlertFirsttime(finalMessage);
                    }

                } else {
                    showAlert(finalMessage, true);
                }

            } else {

                // Shows the reason set by doInBackground and also marks the email field with the
                // generic failure text.
                showAlert(finalErrorMessage, false);

                mEmailView
                        .setError(getResources().getString(R.string.CALLME_callmetunefailuremessage));
                mEmailView.requestFocus();
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
            showProgress(false);
        }
    }


    public class UserUploadCallerTuneTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try
            {
              readLocalUploadLinkInThread(getApplicationContext());
            }catch (Exception ex){}

            // Unlike the register task, this one never waits for a missed-call confirmation; an
            // unverified number fails at once.
            if (mNumberVerified.equalsIgnoreCase("false")) {
                finalErrorMessage = getResources().getString(R.string.CALLME_numberverifyfailed);

                return false;
            }

            boolean uploaded = false;

            try {

                // The size check uses the label path while the playability check uses
                // callertunePath; the picker and intent handlers set both to the same file.
                String filePath_tempcheck = mProfileCallmeStatus.getText().toString();
                boolean messagesizeOk = isMp3Ok(filePath_tempcheck);
                if(!messagesizeOk){
                    finalErrorMessage = getResources().getString(R.string.CALLME_mp3sizeerror);
                    return false;
                }


                boolean iscalertunecorrupted = isMP3Corrupted(callertunePath);
                if (iscalertunecorrupted) {
                    finalErrorMessage = getResources().getString(R.string.CALLME_mp3corrupted);
                    return false;
                }


                // attemptRegister starts this task only when the label differs from the stored
                // tune. If they are equal, nothing is uploaded and the task reports failure with
                // the existing finalErrorMessage.
                if(!storedcallertunePath.equalsIgnoreCase(filePath_tempcheck)) {

                    ServiceCalls js = new ServiceCalls(getApplicationContext());

                    // Encodes into a local copy and leaves mPhone raw; the register task replaces
                    // mPhone instead.
                    byte[] tmpByte = android.util.Base64.encode(mPhone.getBytes(), 0);
                    String encodedPhone = new String(tmpByte).trim();

                    // first check if user is registered
                    String result = js.getUSerDataService(new String[]{"username"}, new String[]{encodedPhone},"user_info");

                    // Only an existing server record, a reply of 5 or more characters, can be
                    // updated; otherwise uploaded stays false.
                    if (result.length() > 4) {

                        String updates = getValueFromJSON(result, "updates");
                        String licensed = getValueFromJSON(result, "licensed");
                        int intLicense = 0;

                        try {
                            if(!licensed.equalsIgnoreCase("false"))
                            intLicense = Integer.parseInt(licensed.trim());
                        }catch (Exception er){
                            intLicense = 0;
                        }

                        int intUpdates = 0;
                        boolean updatesKnown = true;

                        try {
                            intUpdates = Integer.parseInt(updates.trim());

                        } catch (Exception e) {
                            // The server count did not parse, so the count saved on the device is
                            // used. If that fails too, nothing is uploaded.
                            try {
                                SharedPreferences settingDetails = getSharedPreferences(
                                        "mycallertunes_settings", Context.MODE_PRIVATE);

                                intUpdates = Integer.parseInt((settingDetails.getString("updates", "0")));

                            } catch (Exception ep) {
                                updatesKnown = false;
                            }
                        }

                        if (updatesKnown) {
                            try {
                                storedUpdates = ""+intUpdates;
                                storedReferrals = ""+intLicense;

                                // number of tune changes is limited to 20 plus referrals
                                if(intUpdates>=intLicense+20) {
                                    finalErrorMessage = getResources().getString(R.string.CALLME_cannotchangemorethanmessage);
                                    return false;
                                }

                                try {
                                    uploadFileToGoogleCloud("freecallertunes", mPhoneProfileName + ".mp3", callertunePath,getApplicationContext(),"audio/mpeg");

                                }catch (Exception ev){
                                }



                                // Success needs both the tune update and the counter update, which
                                // stores intUpdates + 1; the local copy is uploaded only after
                                // both calls.
                                uploaded = js.UpdateNewCallerTune(encodedPhone, filePath_tempcheck.replace(" ","%20"));

                                uploaded = js.UpdateCallerTuneNumberOfTimes(encodedPhone, (intUpdates + 1) + "") && uploaded;

                                uploadFileToLocal(filecallertuneStreamUpload,mPhoneProfileName + ".mp3",localUploadServer);
                            } catch (Exception e) {
                            }
                        }

                    }

                    if (!uploaded) {
                        finalErrorMessage = getResources().getString(R.string.CALLME_callmetunefailuremessage);
                        return false;
                    }

                    finalMessage = getResources().getString(R.string.CALLME_callmetunesuccessmessage);

                    try {
                        if (callertunePath.contains("_callertune")&&dontdeletecallertune) {
                            File fToBedeleted = new File(callertunePath);

                            fToBedeleted.delete();
                        }
                    }catch (Exception excep)
                    {

                    }

                    ServiceCalls.sendSyncGCMToContacts(getApplicationContext(),"sync#"+mPhoneProfileName+"#"+ mProfileCallmeStatus.getText().toString().replace(" ","%20")+"#"+mName);
                    ServiceCalls.sendSyncGCMToContacts(getApplicationContext(),"visible#"+mPhoneProfileName+"#"+ mvisibleCheck+"#"+mName);
                    addGoogleAnalyticsEvents("updates");

                }

            } catch (Exception ek) {
                // Any exception in the upload block is reported as a corrupted tune, whatever its
                // cause.
                finalErrorMessage = getResources().getString(R.string.CALLME_mp3corrupted);
            }

            try {
                // Two-second pause before reporting; an interruption returns failure.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return false;
            }

            return uploaded;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mcallertuneAuthTask = null;
            showProgress(false);

            // Only the tune and counters are saved; the success alert then leaves for
            // HomeActivity.
            if (success) {

                SharedPreferences settings = getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                Editor edit = settings.edit();
                edit.putString("callertune",
                        mProfileCallmeStatus.getText().toString());

                edit.putString("updates",
                        storedUpdates);
                edit.putString("referrals",
                        storedReferrals);
                edit.commit();
                showAlert(finalMessage, true);

            } else {


                showAlert(finalErrorMessage, false);

                mEmailView
                        .setError(finalErrorMessage);
                mEmailView.requestFocus();
            }
        }

        @Override
        protected void onCancelled() {
            mcallertuneAuthTask = null;
            showProgress(false);
        }
    }


    public class UserVisibleTuneTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            // The number must already be verified; this task has no missed-call wait.
            if (mNumberVerified.equalsIgnoreCase("false")) {
                finalErrorMessage = "Number Verification Failed !";

                return false;
            }

            boolean updated = false;

            try {

                // "tune" updates the "visible" field; any other parameter, "fbpic" from callTask,
                // updates "fbvisible".
                if (params[0].equalsIgnoreCase("tune")) {

                    String visibleVal = mvisibleCheck;

                    ServiceCalls js = new ServiceCalls(getApplicationContext());

                    byte[] tmpByte = android.util.Base64.encode(mPhone.getBytes(), 0);

                    updated = js.UpdateStatusCallerTune(new String(tmpByte).trim(), visibleVal.replace(" ","%20"),"visible");

                    finalMessage = getResources().getString(R.string.CALLME_callmetunestatusupdatedmessage);

                    // Both branches send contacts the main visibility flag, mvisibleCheck.
                    ServiceCalls.sendSyncGCMToContacts(getApplicationContext(),"visible#"+mPhoneProfileName+"#"+ mvisibleCheck+"#"+mName);

                } else {
                    String visibleVal = mvisibleFbCheck;
                    ServiceCalls js = new ServiceCalls(getApplicationContext());

                    byte[] tmpByte = android.util.Base64.encode(mPhone.getBytes(), 0);

                    updated = js.UpdateStatusCallerTune(new String(tmpByte).trim(), visibleVal,"fbvisible");

                    finalMessage = getResources().getString(R.string.CALLME_callmetunestatusupdatedmessage);

                    ServiceCalls.sendSyncGCMToContacts(getApplicationContext(),"visible#"+mPhoneProfileName+"#"+ mvisibleCheck+"#"+mName);
                }

            } catch (Exception ek) {
            }

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return false;
            }

            return updated;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mVisibleAuthTask = null;
            showProgress(false);

            // Both flags are written to preferences even if only one was sent. On failure no alert
            // is shown, only the error on the email field.
            if (success) {

                SharedPreferences settings = getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                Editor edit = settings.edit();
                edit.putString("visible",
                        mvisibleCheck);

                edit.putString("fbvisible",
                        mvisibleFbCheck);
                edit.commit();

                showAlert(finalMessage, true);

            } else {

                mEmailView
                        .setError(getResources().getString(R.string.CALLME_callmetunefailuremessage));
                mEmailView.requestFocus();
            }
        }

        @Override
        protected void onCancelled() {
            mVisibleAuthTask = null;
            showProgress(false);
        }
    }

    /**
     * Fetches a remote text file with a 10 s read timeout. The flag is reset to false first, so
     * any failure means "not required". For example, first line "India:111#US:222-REGISTRATION
     * NEEDED" sets the flag and phonenumbertoverify "India:111#US:222". The callback is posted to
     * the UI thread in every case, even after an exception.
     */
    public void doweneedRegistrationNumberCheck(final Runnable then) {


        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    regRequiredreturnflag = false;

                    URL url = new URL("https://files.example/callertunes/registerswitch.txt");
                    URLConnection ucon = url.openConnection();
                    ucon.setDoInput(true);

                    ucon.setReadTimeout(10000);

                    InputStream is = ucon.getInputStream();
                    Scanner scanner = new Scanner(is);

                    // first line: "<numbers>-REGISTRATION NEEDED" when verification is required
                    if (scanner.hasNextLine()) {
                        String line = scanner.nextLine();

                        if(line.contains("REGISTRATION NEEDED")){

                            String[] split = line.split("-");
                            phonenumbertoverify = split[0];
                            regRequiredreturnflag = true;

                        }
                    }
                    scanner.close();
                } catch (Exception e) {
                }
                runOnUiThread(then);

            }
        });
        thread.start();

    }


    /**
     * Expects a reply shaped like {"Data0":{...}}. For example, {"Data0":{"updates":"5"}} with key
     * "updates" gives "5". It returns null for an empty object, a missing key or bad JSON, and
     * callers handle that null through their own catches or failed comparisons.
     */
    public String getValueFromJSON(String json,String key) {

        String valueReq =null;
        try {

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.length()>0) {

                JSONObject    data = (JSONObject) jsonObject.get("Data0");



                valueReq =data.getString(key);



            }

        } catch (Exception e) {
        }

        return valueReq;
    }


    /**
     * With all four permissions granted, it asks for the dialer role and restarts the sync
     * service. Otherwise it requests all four at once, and the answer arrives in
     * onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_READ.
     */
    public void givePermission(Context context,String permission1,String permission2,String permission3,String permission4)
    {


        if (        selfPermissionGranted(permission1) && selfPermissionGranted(permission2) &&selfPermissionGranted(permission3)&&selfPermissionGranted(permission4) )
        {

            checkDialerPermission();
            startServiceForContactSync();


        }else {

            ActivityCompat.requestPermissions(RegisterUserActivity.this, new String[]{permission1,permission2,permission3,permission4},
                    MY_PERMISSIONS_REQUEST_READ);
        }

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

        // Selecting the second tab replaces this screen with CallerTuneSetup.
        if (tab.getText().toString().trim().equalsIgnoreCase("CallYou Tunes")) {

            finish();
            Intent openCT = new Intent(getApplicationContext(),
                    CallerTuneSetup.class);
            startActivity(openCT);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

        }

        if (tab.getText().toString().trim().equalsIgnoreCase("home")) {

            if (firsTimetab) {
                finish();

                Intent mainAct = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(mainAct);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        }

        firsTimetab = true;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Request codes that tie permission and activity results back to the callers above.
     */
    final int MY_PERMISSIONS_REQUEST_READ = 101;
    final int REQUEST_CODE_SET_DEFAULT_DIALER = 365;

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ: {
                // Only the first two results are checked. In givePermission's order these are
                // storage write and phone call. When both are granted, the sync service restarts
                // and the name and email fields are refilled.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {

                    startServiceForContactSync();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            SharedPreferences settingDetails = getSharedPreferences(
                                    "mycallertunes_settings", Context.MODE_PRIVATE);
                            String nameFromDB = settingDetails.getString("name",
                                    "");

                            // Falls back to the device owner's profile name when nothing is saved.
                            if (nameFromDB.length() < 1) {
                                try {
                                    nameFromDB = getAccountName(RegisterUserActivity.this);
                                } catch (Exception ex) {
                                }
                            }

                            mNameView.setText(nameFromDB);

                            String emailFromDb = settingDetails.getString("email",
                                    "");

                            if (emailFromDb.length() < 1) {
                                try {
                                    emailFromDb = getEmail(getApplicationContext());
                                } catch (Exception ex) {
                                }
                            }
                            mEmailView.setText(emailFromDb);

                        }
                    });

                }
            }
            break;
        }
    }


    /**
     * With ender true, OK leaves this screen for HomeActivity and passes "shareornot" = "true";
     * otherwise OK only closes the dialog so the user can fix the form.
     */
    public void showAlert(String message,boolean ender)
    {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_share);


            TextView title = ((TextView) dialog.findViewById(R.id.dialogtitle));
            TextView showmsg = ((TextView) dialog.findViewById(R.id.dialogmsg));
            Button mNeutralDialog = ((Button) dialog
                    .findViewById(R.id.dialogbutton));


            if (ender)
                title.setText(getResources().getString(R.string.CALLME_dialogsuccess));
            else {
                title.setText(getResources().getString(R.string.CALLME_dialogerror));


            }
            showmsg.setText(message);
            mNeutralDialog.setText(" O K");
            mNeutralDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ender){

                        finish();
                        Intent mainAct = new Intent(getApplicationContext(), HomeActivity.class);
                        mainAct.putExtra("shareornot","true");
                        startActivity(mainAct);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);



                    }
                    else {

                        dialog.cancel();
                    }
                }
            });

            dialog.show();

        } catch (Exception ec) {

        }


    }

    /**
     * OK opens the share chooser and then the overlay that leads to CallerTuneSetup.
     */
    public void showAlertFirsttime(String message)
    {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_share);


            TextView title = ((TextView) dialog.findViewById(R.id.dialogtitle));
            TextView showmsg = ((TextView) dialog.findViewById(R.id.dialogmsg));
            Button mNeutralDialog = ((Button) dialog
                    .findViewById(R.id.dialogbutton));

                title.setText(getResources().getString(R.string.CALLME_dialogsuccess));
            showmsg.setText(message);


            mNeutralDialog.setText(" O K");
            mNeutralDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openShareLink();
                    showOverLayandlaunchcallme(R.layout.callmesuccess_overlay, R.id.overlayLayoutcallmesuccess);
                    dialog.cancel();
                }
            });

            dialog.show();

        } catch (Exception ec) {

        }


    }

    /**
     * Builds one checkbox per frequently contacted entry, with ids counting up from 100000. Each
     * box starts checked, so hFriendSharedList starts with every contact, and unchecking removes
     * that contact. On Send, invites go out only while "sendsmsfrds" is "false", and the flag is
     * then set to "true" either way. The share chooser and overlay follow.
     */
    public void openSMSSendOptionBox(String Message,final Context context) {

        try {

            ScrollView scroll = new ScrollView(this);
            final LinearLayout mMainLayout = new LinearLayout(context);
            mMainLayout.setOrientation(LinearLayout.VERTICAL);

            SMSSendService ss = new SMSSendService();

            Hashtable<String, String> hContacts = ss.getFrequentlyContactedList(context);

            final Enumeration<String> allContacts = hContacts.keys();


            final  Hashtable<String,String> hFriendSharedList = new Hashtable<String,String>();

            int idValue = 100000;

            while (allContacts.hasMoreElements()) {

                try {

                    final String key = allContacts.nextElement();
                    final String frdname = hContacts.get(key);

                    CheckBox contactCheckBox = new CheckBox(this);
                    contactCheckBox.setId(idValue);

                    contactCheckBox.setChecked(true);
                    hFriendSharedList.put(key,frdname);



                    contactCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton cb,
                                                     boolean isChecked) {
                                if (isChecked) {

                                    hFriendSharedList.put(key,frdname);

                                } else {

                                    hFriendSharedList.remove(key);
                                }


                        }
                    });

                    idValue += 1;

                        contactCheckBox.setText(ss.readcontactsInfo(key,getApplicationContext()));

                        mMainLayout.addView(contactCheckBox);

                } catch (Exception ex) {

                }
            }

            scroll.addView(mMainLayout);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_share);


            TextView title = ((TextView) dialog.findViewById(R.id.dialogtitle));
            RelativeLayout customlayout = ((RelativeLayout) dialog.findViewById(R.id.dialogcustomlayout));

            TextView showmsg = ((TextView) dialog.findViewById(R.id.dialogmsg));
            final Button mNeutralDialog = ((Button) dialog.findViewById(R.id.dialogbutton));


            title.setText("Free SMS -Invite Friends");
            showmsg.setText(Message+" -(No SMS Costs for you) ");

            customlayout.setVisibility(View.VISIBLE);

            customlayout.addView(scroll);

            mNeutralDialog.setText(" S E N D   I N V I T E");

            mNeutralDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    try {

                        SharedPreferences settings = context.getSharedPreferences(
                                "mycallertunes_settings", Context.MODE_PRIVATE);
                        String username = settings.getString("username", "default");



                        String tunename = settings.getString("callertune", "none");


                        // Derives the tune name the same way as openShareLink, ending in upper
                        // case without "_CALLERTUNE".
                        String[] split = tunename.split("/");
                        String mp3name = split[split.length - 1].replace("%20", " ");

                        String actualName = mp3name.toUpperCase().replace("_CALLERTUNE", "");
                        String name = settings.getString("name", "");

                        String eMessage = "From:" + name + " " + username + " Hi listen to my free Caller Tune " + actualName + " using Wring Free Callertunes http://share.example/app  ";


                         settings = context.getSharedPreferences(
                                "mycallertunes_settings", Context.MODE_PRIVATE);
                        String sendSMSDoneFlag = settings.getString("sendsmsfrds", "false");



                        SMSSendService ss = new SMSSendService();



                        if (sendSMSDoneFlag.equalsIgnoreCase("false")) {
                            ss.sendSMSInvitesToFriend(hFriendSharedList, eMessage, context);
                        } else {

                            Toast.makeText(getApplicationContext(), " You have already invited friends using Free SMS !", Toast.LENGTH_LONG).show();

                        } Editor edit = settings.edit();
                        edit.putString("sendsmsfrds", "true");
                        edit.commit();

                        openShareLink();

                        showOverLayandlaunchcallme( R.layout.callmesuccess_overlay, R.id.overlayLayoutcallmesuccess);

                        dialog.cancel();


                    } catch (Exception er) {

                    }


                }
            });

            dialog.show();

        }catch (Exception er){

        }
    }

    /**
     * Starts as true, so a failure of the check itself counts as granted.
     */
    public boolean selfPermissionGranted(String permission) {
        boolean result = true;

        try {
            result = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e){

        }

        return result;
    }



    /**
     * Counts a file as playable when MediaPlayer accepts it as a data source; the audio is not
     * decoded. The finally block releases the player on both outcomes, including the early return.
     */
    public boolean isMP3Corrupted(String outputFile) {

        boolean corrupted = false;
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(outputFile);
            return false;
        } catch (Exception eb) {
            corrupted = true;
        } finally {
            if (mp != null)
                mp.release();
        }

        return corrupted;
    }

    /**
     * Size is counted in whole KB by integer division and must stay below 6200. For example,
     * 6,348,800 bytes / 1024 = 6200, which is rejected. A path that does not exist gives 0 and
     * passes.
     */
    public boolean isMp3Ok(String filePath_tempcheck)
    {
        long dsize = 0;
        boolean messagesizeOk = false;

        try {

            File direct = new File(filePath_tempcheck);
            dsize = getFolderSize(direct)/1024;

        } catch (Exception erws) {

            return  false;

        }

        // size limit in KB
        messagesizeOk = dsize<6200;

        return messagesizeOk;
    }


    @Override
    public void onBackPressed() {

        boolean firstTime = false;
        SharedPreferences tempdetails = getSharedPreferences(
                "mycallertunes_settings",
                MODE_PRIVATE);

        // An unset flag or "false" sends the user to CallerTuneSetup instead of HomeActivity.
        String questionFlag = tempdetails.getString("firstcallu", "false");

        if (questionFlag.equalsIgnoreCase("false")) {
            firstTime=true;
        }

        finish();

        if(firstTime){

            Intent mainAct = new Intent(getApplicationContext(), CallerTuneSetup.class);
            startActivity(mainAct);
        }else {
            Intent mainAct = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(mainAct);
        }
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {

            case REQUEST_CODE_SET_DEFAULT_DIALER:

                // A refused dialer role only shows a warning; a granted one goes on to the pop-up
                // permission check.
                if (resultCode != RESULT_OK)
                    dialogForSuccess("Wring will not work properly without the Dialer Default permission. We never use your personal information from dialer for any marketing purpose. Please Trust us and give the permission to see the magic happen!");
                else{

                        showMIUIPermission();
                }


                break;

            case  SELECT_AUDIO:

            if(resultCode == RESULT_OK){
                try {
                    Uri uri = data.getData();
                    String selectedImagePath ="";
                     // From Android Q on, the picked audio is copied into the app's own music
                     // folder and that copy is used. The display name comes from OpenableColumns
                     // and defaults to "mycallertunes_temp.mp3".
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // copy the picked file into the app's music folder
                        String name="mycallertunes_temp.mp3";
                        try {
                            Cursor returnCursor =
                                    getContentResolver().query(uri, null, null, null, null);
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            returnCursor.moveToFirst();
                            name = returnCursor.getString(nameIndex);

                            returnCursor.close();
                        }catch (Exception ex){

                        }
                        try (ParcelFileDescriptor descriptor  = getContentResolver().openFile(uri,"r",null);
                             FileInputStream fds = new FileInputStream(descriptor.getFileDescriptor())) {
                            File musicDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                            // getName strips any directory parts from the display name, and the
                            // canonical-path check keeps the target inside the music folder.
                            File file = new File(musicDir, new File(name).getName());

                            if (!file.getCanonicalPath().startsWith(musicDir.getCanonicalPath() + File.separator)) {
                                throw new IOException("Invalid file name: " + name);
                            }

                            // Files.copy without REPLACE_EXISTING fails when the target exists, so
                            // an earlier copy with the same name is removed first.
                            if (file.exists()) {
                                file.delete();
                            }

                            Files.copy(
                                    fds,
                                    file.toPath());

                            selectedImagePath = file.getAbsolutePath();
                        } catch (Exception e) {
                        }
                    }else{
                        selectedImagePath = getRealPathFromURI(uri);
                     }

                        // A failed copy leaves the path "", and the FileInputStream below then
                        // throws, so the previous selection stays in place.
                        File cutmp3 = cutMP3(selectedImagePath);

                        if(cutmp3==null)
                        {
                            callertunePath = selectedImagePath;

                            callertuneStreamUpload = new FileInputStream(callertunePath) ;
                            callertuneStreamUpload.close();
                            filecallertuneStreamUpload =  new File(selectedImagePath);

                            fToBeUploaded = filecallertuneStreamUpload;

                            mProfileCallerTune.setText(returnMP3Name(callertunePath));
                            mProfileCallmeStatus.setText(callertunePath);


                        }
                        else
                        {
                            filecallertuneStreamUpload =  cutmp3;

                            // Opening the clip proves it is readable; if not, the original file is
                            // used for the path, while filecallertuneStreamUpload still points at
                            // the clip.
                            try {
                                callertunePath = cutmp3.getPath();
                                callertuneStreamUpload  = new FileInputStream(callertunePath);
                                callertuneStreamUpload.close();
                            }catch (Exception ek)
                            {
                                callertunePath = selectedImagePath;
                                callertuneStreamUpload = new FileInputStream(selectedImagePath) ;
                                callertuneStreamUpload.close();

                            }

                            fToBeUploaded = new File(callertunePath);
                            mProfileCallerTune.setText(returnMP3Name(callertunePath));
                            mProfileCallmeStatus.setText(callertunePath);

                        }

                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle handles the home button first; other items fall through to the default
        // handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    public void dialogForSuccess(String showContent){

        new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(showContent).setTitle("Warning").setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();

    }
    /**
     * Cannot be dismissed without OK, and OK opens the system screen for the pop-up permission.
     */
    public void dialogForPopupwindowAccess(String showContent){

        new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(showContent).setTitle("Wring Permission Needed").setCancelable(false).setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ServiceCalls.showPermissionForMIUI(getApplicationContext());

            }
        }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        if(newConfiguration != null)
        {
            if (mDrawerToggle != null) {
                super.onConfigurationChanged(newConfiguration);
                mDrawerToggle.onConfigurationChanged(newConfiguration);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "shareornot" intent only opens the share chooser and closes this screen without
        // inflating the form.
        if ("true".equals(getIntent().getStringExtra("shareornot"))) {
            openShareLink();
            finish();
            return;
        }
        try {

            setContentView(R.layout.activity_register_user);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

            // Set up the registration form.

            font = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Bold.otf");
            alternatefont = Typeface.createFromAsset(getAssets(), "UniversalisADFStd-Regular.otf");
            futurafont = Typeface.createFromAsset(getAssets(), "futura_medium.ttf");

            // Action Bar

            try
            {
                Resources resources = getResources();
                // Looks up the platform action bar title by resource name; a null result skips the
                // styling.
                int titleId = resources.getIdentifier("action_bar_title", "id", "android");

                TextView title =
                        (TextView) findViewById(titleId);

                if (title != null) {
                    title.setTypeface(font);
                    title.setTextColor(Color.WHITE);


                }
            }catch (Exception er)
            {

            }


            try
            {
                // Starts the upload link fetch early so the tasks are more likely to find it
                // ready.
                readLocalUploadLinkInThread(getApplicationContext());

            }catch (Exception er11){}

            mDrawerToggle = new adService(getApplicationContext()).initiateNavigationDrawer(R.id.drawer_layout_reg, R.id.left_drawer_Reg, this,getApplicationContext());
            try{

                TextView toolbartitle = ((TextView) findViewById(R.id.toolbar_title));
                toolbartitle.setText(getString(R.string.home_callme));
                final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_reg);
                ImageButton  toolbaropenbutton = ((ImageButton) findViewById(R.id.toolbar_openbutton));

                toolbaropenbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // open the navigation drawer
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                });

            }catch (Exception r){

            }


            try {
                SharedPreferences settingsTemp = getSharedPreferences(
                        "mycallertunes_settings", MODE_PRIVATE);
                // The terms dialog appears on every visit until accepted.
                String eulaAccepted = settingsTemp.getString("eulaaccepted","false");

                if(eulaAccepted.equalsIgnoreCase("false")){

                    showDialogBoxToVerifyEula();

                }


            }catch (Exception er){

            }

            Button mEmailSignInButton = (Button) findViewById(R.id.register_in_button);

            mEmailSignInButton.setTypeface(futurafont);


            SharedPreferences settingsTemp = getSharedPreferences(
                    "mycallertunes_settings", MODE_PRIVATE);
            // The first visit marks "firsttime"; later visits clear notification 1 and label the
            // button as an update.
            String firsttime=settingsTemp
                    .getString("firsttime", "false");

            if(firsttime.equalsIgnoreCase("false"))
            {

                Editor edit = settingsTemp.edit();
                edit.putString("firsttime", "true");
                edit.commit();
            }
            else
            {
                cancelNotification(RegisterUserActivity.this,1);

                mEmailSignInButton.setText("Update Details");
            }

            isupdating = true;
            Intent intent = getIntent();

            mEmail = intent.getStringExtra(EXTRA_EMAIL);
            mEmailView = (EditText) findViewById(R.id.useremail);
            mEmailView.setText(mEmail);

            mEmailView.setTypeface(font);

            mNameView = (EditText) findViewById(R.id.name);

            mNameView.setTypeface(font);

            mPhoneView = (EditText) findViewById(R.id.phone);

            mPhoneView.setTypeface(font);


            mLocationView = (Spinner) findViewById(R.id.location);

            mLoginFormView = findViewById(R.id.register_form);
            mLoginStatusView = findViewById(R.id.register_status);
            mLoginStatusMessageView = (TextView) findViewById(R.id.Register_status_message);


            mProfileCallmeStatus = (TextView) findViewById(R.id.profile_photo_button_text);

            mProfileCallmeStatus.setTypeface(font);

            mProfileCallerTune = (TextView) findViewById(R.id.profile_callmetune_text);

            mProfileCallerTune.setTypeface(font);


            // These defaults are replaced by the saved flags in the preferences block below.
            visibleCheckbox = (CheckBox) findViewById(R.id.VisibleUpdateCheckBox);


                visibleCheckbox.setChecked(true);


            visibleCheckbox.setTypeface(font);

            FBvisibleCheckbox = (CheckBox) findViewById(R.id.fbVisibleUpdateCheckBox);

            FBvisibleCheckbox.setChecked(true);
            FBvisibleCheckbox.setTypeface(font);

            try {


                SharedPreferences details = getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                // Defaults: visible "true", fbvisible "true" and registered "false" describe a
                // profile that was never saved.
                storedmEmail = details.getString("email", "");
                storedmName = details.getString("name", "");
                storedmPhone = details.getString("username", "");
                storedmLocation = details.getString("location", "");
                storedcallertunePath = details.getString("callertune", "");

                storedVisibleCheck = details.getString("visible", "true");
                storedfbVisibleCheck= details.getString("fbvisible", "true");
                storedRegisterdstatus = details.getString("registered", "false");



                // Location fallback order: saved value, then the LocationList entry matching the
                // SIM country, then "India-91".
                String locStr = details.getString("location", "");

                if(locStr.length()<1) {
                    try {
                        locStr = getLocationFromStringarray(getApplicationContext());
                    } catch (Exception ex) {
                    }
                }

                if(locStr.length()<1){
                    locStr = "India-91";
                }

                mLocationView.setSelection(((ArrayAdapter<String>) mLocationView.getAdapter()).getPosition(locStr) );


                String emailFromDb = details.getString("email", "");

                if (emailFromDb.length() < 1) {
                    try {
                        emailFromDb = getEmail(getApplicationContext());
                    } catch (Exception ex) {
                    }
                }
                mEmailView.setText(emailFromDb);

                String nameFromDB = details.getString("name",
                        "");

                if (nameFromDB.length() < 1) {
                    try {
                        nameFromDB = getAccountName(this);
                    } catch (Exception ex) {
                    }
                }

                mNameView.setText(nameFromDB);

                String phoneno = details.getString("username",
                        "");

                // Without a saved number, the SIM number is used with its country prefix removed,
                // so "919876543210" with prefix "91" becomes "9876543210". replaceFirst treats the
                // prefix as a regex, which digits match literally.
                if(phoneno.length()<1) {
                    try {
                        phoneno = ServiceCalls.getUserphoneno(getApplicationContext());
                        String countrycode=ServiceCalls.getUserCountryPrefix(getApplicationContext());

                        if(phoneno.startsWith(countrycode))
                        {

                            phoneno = phoneno.replaceFirst(countrycode,"");
                        }
                    }catch (Exception ex){}
                }

                mPhoneView.setText(phoneno);


                String labelName = "";

                try {
                    // An unregistered user sees the bundled tune path; the fallbacks mirror those
                    // in attemptRegister.
                    labelName = details.getString("callertune",
                            getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()+ "/MyCallerTunes/Beethovan's Symphony.mp3");

                }catch (Exception ex){
                    try {
                        labelName = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()+ "/MyCallerTunes/Beethovan's Symphony.mp3";

                    }catch (Exception ec){
                        labelName="/storage/emulated/0/MyCallerTunes/Beethovan's Symphony.mp3";
                    }

                }



                mProfileCallmeStatus.setText(labelName);

                mProfileCallerTune.setText(returnMP3Name(labelName));

                if(storedVisibleCheck.equalsIgnoreCase("true")){



                    visibleCheckbox.setChecked(true);


                }else {
                    visibleCheckbox.setChecked(false);



                }
                if(storedfbVisibleCheck.equalsIgnoreCase("true")){

                    FBvisibleCheckbox.setChecked(true);


                }else {
                    FBvisibleCheckbox.setChecked(false);



                }

                SharedPreferences settings = getSharedPreferences("Fblogin", MODE_PRIVATE);

                storedFbUsername = settings.getString("username", "0");


            } catch (Exception e) {
            }


            findViewById(R.id.profile_photo_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {

                        // Opens the system audio picker; the chosen item returns to
                        // onActivityResult under SELECT_AUDIO.
                        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                                                 startActivityForResult(intent, SELECT_AUDIO);



                    } catch (Exception emk) {

                    }



                }
            });

            mEmailSignInButton.setTextColor(Color.WHITE);




            findViewById(R.id.register_in_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An offline device only gets a toast; attemptRegister still runs and the
                    // tasks report the network error.
                    if(ServiceCalls.isNetworkAvailable(getApplicationContext())==0){
                        Toast.makeText(getApplicationContext(), " Switch ON your internet connection !", Toast.LENGTH_LONG).show();

                    }
                    attemptRegister();}
            });


            try {

                SharedPreferences details = getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                String callerTuneStatus = details.getString("callertune", "");

                String visibleTuneStatus = details.getString("visible", "false");

                String nameMessage = returnMP3Name(callerTuneStatus);

                String updates = details.getString("updates", "0");

                String referrals = details.getString("referrals", "0");
            } catch (Exception e) {
            }


            try
            {
                // a tune handed over by another screen
                Intent tuneIntent = getIntent();
                // Missing extras make getExtras() null and the catch skips the block. "friends"
                // copies the tune to a sibling file named by "customtuneName", so "/d/abc.mp3"
                // with "Song.mp3" becomes "/d/Song.mp3". "juke" uses the file as it is. Any other
                // source leaves callertunePath unchanged. Red text marks the tune as an unsaved
                // change.
                String jukeTune = tuneIntent.getExtras().getString("customtune");
                String jukeName = tuneIntent.getExtras().getString("customtuneName");
                String tuneSource = tuneIntent.getExtras().getString("customsource");


                if(jukeTune.length()>0)
                {

                    String currentTitle =    returnMP3Name(jukeTune);

                    if(tuneSource.equalsIgnoreCase("friends")){

                        callertunePath = jukeTune.replace(currentTitle,jukeName);

                        File sourceTune = new File(jukeTune);
                        File copiedTune = new File(callertunePath);
                        copyFile(sourceTune, copiedTune);

                        filecallertuneStreamUpload = copiedTune;

                        dontdeletecallertune = false;

                    }else if(tuneSource.equalsIgnoreCase("juke")){

                        callertunePath = jukeTune;
                        filecallertuneStreamUpload = new File(callertunePath);

                    }
                    callertuneStreamUpload = new FileInputStream(callertunePath);
                    callertuneStreamUpload.close();

                        mProfileCallerTune.setText(returnMP3Name(callertunePath));
                        mProfileCallerTune.setTextColor(Color.RED);
                        mProfileCallmeStatus.setText(callertunePath);
                    mProfileCallmeStatus.setTextColor(Color.RED);


                }

            }catch (Exception swe)
            {

            }



            try
            {

                SharedPreferences details = getSharedPreferences(
                        "mycallertunes_settings", Context.MODE_PRIVATE);
                String rateFlag=details
                        .getString("registered", "false");

                rateFlag.equalsIgnoreCase("false");

            }catch (Exception sr)
            {

            }




            // A "freesms" intent opens the invite box right away with the navigation text.
            if ("true".equals(intent.getStringExtra("freesms"))) openSMSSendOptionBox(getString(R.string.Navigation_freesms), getApplicationContext());

            // Runs on every creation, and each run records a new timestamp.
            showInterstitialAD();

        }catch (Exception e){}

    }

}
