/*
 * Robolectric tests of the profile screen RegisterUserActivity, reached from HomeActivity through
 * its call_me button or through an extra that leads there. They cover a new registration after the
 * terms, field errors, updates to an existing profile, picking and cutting a tune, the limit on
 * tune changes, visibility boxes, missed-call verification, sharing, SMS invites, the rating
 * dialog and the dialer-role request. setUp starts StubServer, grants permissions and sets the
 * SIM's line number to a per-run phone. registered() seeds an existing backend row and matching
 * settings, and pick() feeds a generated MP3 through a query-only media provider. Most tests
 * click, poll with until() for a dialog title or message, then read the backend back through
 * ServiceCalls.
 */
package com.galvedex.mycallertunes;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvedex.stubserver.StubServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserActivityTest {
    private Application app;
    /**
     * "7" plus nine zero-padded digits from microseconds mod 10^9; for example nanoTime
     * 12345678901234567 gives 12345678901234 µs, mod 10^9 is 678901234, so the phone is
     * "7678901234".
     */
    private final String phone = "7" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);

    /** The phone's contacts, as the contacts provider serves them (Robolectric has none). */
    public static class Contacts extends QueryOnlyProvider {
        /**
         * Each row is a name and a number.
         */
        static final String[][] ROWS = {{"Asha", "+15550104711"}, {"Bala", "+15550104712"}};
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME});
            for (String[] row : ROWS)
                if (!uri.getPath().startsWith("/phone_lookup") || row[1].equals(uri.getLastPathSegment())) c.addRow(new Object[]{row[1], row[0]});
            return c;
        }
    }

    /** The media store's entry for the audio file picked (Robolectric has none). */
    public static class Media extends Contacts {
        /**
         * Static because Robolectric builds the provider; pick() sets it before the provider is
         * registered.
         */
        static File picked;
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            // Every query, whatever its URI, gets one row holding the picked file's name.
            c.addRow(new Object[]{picked.getName()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The screen reads the picked tune's bytes through this descriptor from the real file.
            return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CALL_PHONE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        // The SIM's number equals the per-run phone, so registering that phone needs no call; the
        // verification test sets another number to reach the missed-call path.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(phone);
        // Every data source gets a default MediaInfo, so MediaPlayer calls on picked tunes find
        // media info for any path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the check holds, for at most the seconds given. */
    private static void until(int seconds, Callable<Boolean> check) throws Exception {
        // Polls every 100 ms for at most seconds*10 rounds, idling the main looper each round, and
        // checks once more at the end.
        for (int i = 0; i < seconds * 10 && !check.call(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(check.call());
    }

    private static String shown(int id) {
        // Gives "" when no dialog exists or it lacks the view, so until() keeps polling instead of
        // throwing.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    private static String base64(String s) {
        // Flag 0 is Base64.DEFAULT, whose trailing line break trim() removes.
        return Base64.encodeToString(s.getBytes(), 0).trim();
    }

    private String backend(String table, String column, String key, String field) {
        ServiceCalls js = new ServiceCalls(app);
        // Reads one field of the row whose column equals the key; the tests expect "" when no such
        // row exists.
        return js.getValueFromJSON(js.getUSerDataService(new String[]{column}, new String[]{key}, table), field);
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("mycallertunes_settings", 0);
    }

    /** Opens the profile screen from the home screen: its call_me button, or an extra that leads there. */
    private RegisterUserActivity open(String extra) {
        Intent home = new Intent(app, HomeActivity.class);
        // The extra is always given the value "true".
        if (extra != null) home.putExtra(extra, "true");
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        if (extra == null) h.findViewById(R.id.call_me).performClick();
        // The activity HomeActivity started is replayed as RegisterUserActivity's own launch
        // intent, so any extras the home screen adds reach it.
        return Robolectric.buildActivity(RegisterUserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void fill(Activity a, String name, String email, String phone, String location) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.useremail)).setText(email);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        Spinner s = a.findViewById(R.id.location);
        // The spinner entry is chosen by its text, so the location must match an entry exactly,
        // such as "UK-44".
        s.setSelection(((ArrayAdapter<CharSequence>) s.getAdapter()).getPosition(location));
    }

    /** A profile registered earlier: its user_info row and the settings the registration keeps. */
    private String registered(String updates) {
        // The key uses code 49 to match the Germany-49 location, and the tune path contains a
        // space and an apostrophe.
        String user = base64("49" + phone), tune = app.getExternalFilesDir("Music") + "/MyCallerTunes/Beethovan's Symphony.mp3";
        // Spaces go to the backend as %20, in both the name and the tune path; the updates count
        // is written as given.
        assertTrue(new ServiceCalls(app).InsertDataForUserService(user, "Old%20Name", "old@mail.example", "Germany-49", "", phone,
                tune.replace(" ", "%20"), "http://storage.googleapis.com/freecallertunes/49" + phone + ".mp3", "true", updates, "true", "true", "0", "0"));
        // The settings mirror the backend row, so the screen opens as an already registered
        // profile with the terms accepted.
        settings().edit().putString("registered", "true").putString("eulaaccepted", "true").putString("name", "Old Name")
                .putString("email", "old@mail.example").putString("username", phone).putString("location", "Germany-49")
                .putString("callertune", tune).putString("updates", updates).commit();
        return user;
    }

    /** Picks an MP3 of 1300 silent frames, named as given, through the screen's tune button. */
    private void pick(RegisterUserActivity a, String name) throws Exception {
        // The click must start an ACTION_PICK for a result, which the test answers itself.
        a.findViewById(R.id.profile_photo_button).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        File mp3 = Media.picked = new File(app.getFilesDir(), name);
        // Each frame is 96 bytes, with only the first four set and the rest zero; 1300 frames make
        // 124800 bytes.
        byte[] frame = new byte[96];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = 0x14; frame[3] = (byte) 0xC4;
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            for (int i = 0; i < 1300; i++) out.write(frame);
        }
        // The provider must be registered before the result arrives, so the screen's name query
        // and openFile on the picked URI reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Uri picked = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "7");
        // Returns RESULT_OK with the media URI, as a picker would, and Media ignores the URI's id.
        shadowOf(a).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void registersANewProfileAfterTheTerms() throws Exception {
        // No registered() call, so the profile is new and the terms appear on register.
        RegisterUserActivity a = open(null);
        fill(a, "Asha Rao", "asha@mail.example", phone, "UK-44");
        a.findViewById(R.id.register_in_button).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(terms).getMessage().toString().startsWith("MyCallerTunes - Terms of Use"));
        // Accepting the terms is what starts the registration on the backend.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(20, () -> "Done!".equals(shown(R.id.dialogtitle)));
        // The user key is the Base64 of the UK code 44 followed by the phone.
        String user = base64("44" + phone);
        assertEquals("Asha Rao", backend("user_info", "username", user, "name"));
        assertEquals("true", backend("user_login", "userid", user, "pwd"));
        assertEquals("true", settings().getString("registered", ""));
        assertEquals("asha@mail.example", settings().getString("email", ""));
    }

    @Test
    public void anEmptyNameOrABadEmailShowsTheFieldErrorAndSendsNothing() throws Exception {
        RegisterUserActivity a = open(null);
        fill(a, "", "asha.mail.example", phone, "Germany-49");
        a.findViewById(R.id.register_in_button).performClick();
        idle();
        assertEquals("Enter your Name !", ((EditText) a.findViewById(R.id.name)).getError().toString());
        assertEquals(app.getString(R.string.error_invalid_email), ((EditText) a.findViewById(R.id.useremail)).getError().toString());
        // No terms dialog appears, so validation stops the flow before anything is sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Reading the backend by phone gives "", so no user_info row was written.
        assertEquals("", new ServiceCalls(app).getValueFromJSON(new ServiceCalls(app).getUSerDataService(
                new String[]{"phone"}, new String[]{phone}, "user_info"), "phone"));
    }

    @Test
    public void updatesARegisteredProfileOnTheBackend() throws Exception {
        // Updates "1" leaves room for more tune changes.
        String user = registered("1");
        RegisterUserActivity a = open(null);
        ((EditText) a.findViewById(R.id.name)).setText("New Name");
        a.findViewById(R.id.register_in_button).performClick();
        until(20, () -> "Done!".equals(shown(R.id.dialogtitle)));
        assertEquals("New Name", backend("user_info", "username", user, "name"));
        assertEquals("1", backend("user_info", "username", user, "updates"));
        // No row under "temp" plus the user is left behind after the update.
        assertEquals("", backend("user_info", "username", "temp" + user, "name"));
    }

    @Test
    public void theRegisterTapReturnsWhileTheSwitchIsRead() throws Exception {
        String user = registered("1");
        RegisterUserActivity a = open(null);
        ((EditText) a.findViewById(R.id.name)).setText("Quick Name");
        // The tap must return within 2 seconds; the backend work finishes later, which until()
        // waits for.
        long start = System.currentTimeMillis();
        a.findViewById(R.id.register_in_button).performClick();
        assertTrue(System.currentTimeMillis() - start < 2000);
        until(20, () -> "Done!".equals(shown(R.id.dialogtitle)));
        assertEquals("Quick Name", backend("user_info", "username", user, "name"));
    }

    @Test
    public void changesForAUserTheBackendLacksFailAndKeepTheOldSettings() throws Exception {
        // The row registered() just wrote is deleted, so the settings say registered while the
        // backend has no such user.
        new ServiceCalls(app).DeleteDataForUserService(registered("1"), "username", "user_info");
        RegisterUserActivity a = open(null);
        pick(a, "lost.mp3");
        a.findViewById(R.id.VisibleUpdateCheckBox).performClick();
        a.findViewById(R.id.register_in_button).performClick();
        // After the error title, the settings still hold the old tune, and "visible" was never
        // written, so the default "true" is read.
        until(20, () -> app.getString(R.string.CALLME_dialogerror).equals(shown(R.id.dialogtitle)));
        assertTrue(settings().getString("callertune", "").endsWith("Beethovan's Symphony.mp3"));
        assertEquals("true", settings().getString("visible", "true"));
    }

    @Test
    public void aPickedMp3IsCutAndBecomesTheCallMeTune() throws Exception {
        String user = registered("1"), token = "token-" + phone;
        // A cached registration id for another number, which must receive the sync push.
        app.getSharedPreferences("mycallertunes_gcm", 0).edit().putString("15550104799", token).commit();
        RegisterUserActivity a = open(null);
        pick(a, "sunrise.mp3");
        // The picked name "sunrise.mp3" gives the cut file "sunrise_callertune.mp3" in the app's
        // Music folder.
        String path = app.getExternalFilesDir("Music") + "/sunrise_callertune.mp3";
        assertEquals("sunrise_callertune.mp3", ((TextView) a.findViewById(R.id.profile_callmetune_text)).getText().toString());
        // 1300 frames go in and 1200 come out, so the cut keeps 1200*96 = 115200 bytes.
        assertEquals(1200 * 96, new File(path).length());
        a.findViewById(R.id.register_in_button).performClick();
        until(10, () -> "Done!".equals(shown(R.id.dialogtitle)));
        assertEquals(path, backend("user_info", "username", user, "localpath"));
        // A tune change raises updates from 1 to 2.
        assertEquals("2", backend("user_info", "username", user, "updates"));
        List<String> started = new ArrayList<>();
        // Drains every service start recorded so far, so both uploads are found whatever their
        // order.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.contains(uploadFileToGCMService.class.getName()));
        assertTrue(started.contains(uploadFileToLocalService.class.getName()));
        List<Map<String, String>> pushed = new ArrayList<>();
        // Waits until two pushes have reached the cached token; one of them must carry the sync
        // body with the new path and the old name.
        until(25, () -> { pushed.addAll(StubServer.takeMessages(token)); return pushed.size() == 2; });
        assertTrue(pushed.toString().contains("sync#49" + phone + "#" + path + "#Old Name"));
    }

    @Test
    public void theTuneKeepsWhenItsChangesAreUsedUp() throws Exception {
        // Updates "20" makes the screen refuse the change and keep the stored tune.
        String user = registered("20");
        RegisterUserActivity a = open(null);
        pick(a, "another.mp3");
        a.findViewById(R.id.register_in_button).performClick();
        // The refusal is shown in the dialog's message view, not its title.
        until(10, () -> app.getString(R.string.CALLME_cannotchangemorethanmessage).equals(shown(R.id.dialogmsg)));
        assertEquals("20", backend("user_info", "username", user, "updates"));
        assertTrue(backend("user_info", "username", user, "localpath").endsWith("Beethovan's Symphony.mp3"));
    }

    @Test
    public void theVisibilityBoxesChangeTheBackend() throws Exception {
        String user = registered("1");
        RegisterUserActivity a = open(null);
        a.findViewById(R.id.VisibleUpdateCheckBox).performClick();
        a.findViewById(R.id.fbVisibleUpdateCheckBox).performClick();
        a.findViewById(R.id.register_in_button).performClick();
        // Waits for a second dialog; the backend and settings are read only after it appears.
        until(10, () -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals("false", backend("user_info", "username", user, "visible"));
        assertEquals("false", backend("user_info", "username", user, "fbvisible"));
        assertEquals("false", settings().getString("fbvisible", ""));
    }

    @Test
    public void aNumberNotOnThisSimIsVerifiedByAMissedCall() throws Exception {
        // A SIM number different from the phone typed, so the number must be verified by a call.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("5550100999");
        RegisterUserActivity a = open(null);
        fill(a, "Ravi", "ravi@mail.example", phone, "India-91");
        a.findViewById(R.id.register_in_button).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until another alert replaces the terms dialog; its positive button starts the
        // call.
        until(10, () -> ShadowAlertDialog.getLatestAlertDialog() != terms);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed number comes from the screen; the test only checks it.
        assertEquals("tel:+15550100200", call.getDataString());
        // Before the call is answered, the user_verify row, keyed by the plain number without
        // Base64, says "false".
        until(5, () -> "false".equals(backend("user_verify", "userid", "91" + phone, "verified")));
        ServiceCalls js = new ServiceCalls(app); // the missed call arrives: the backend marks the number verified
        js.DeleteDataForUserService("91" + phone, "userid", "user_verify");
        // Deleting and re-inserting replaces the row with verified "true"; the screen's polling
        // then has to reach the "Free SMS" dialog within 60 seconds.
        js.InsertVerifyUserService("91" + phone, phone, "true");
        until(60, () -> shown(R.id.dialogtitle).startsWith("Free SMS"));
        assertEquals("true", backend("user_info", "username", base64("91" + phone), "verified"));
    }

    @Test
    public void homesShareExtraSharesTheAppWithMyTune() throws Exception {
        registered("1");
        RegisterUserActivity a = open("shareornot");
        // The started activity is a chooser wrapping the SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared link ends with the phone as the URL-encoded utm_medium value.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("utm_medium%3D" + phone));
        // The subject carries the tune's file name upper-cased.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("BEETHOVAN'S SYMPHONY.MP3"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void homesFreeSmsExtraInvitesTheCheckedContacts() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        registered("1");
        open("freesms");
        Dialog box = ShadowDialog.getLatestDialog();
        // The boxes get ids 100000 and 100001; their order is not assumed, so Bala's box is found
        // by its text.
        CheckBox first = box.findViewById(100000), second = box.findViewById(100001);
        ("Bala".equals(first.getText().toString()) ? first : second).performClick();
        box.findViewById(R.id.dialogbutton).performClick();
        List<Map<String, String>> sent = new ArrayList<>();
        // Bala's number is absent and Asha's is present after clicking only Bala's box, so the
        // boxes start checked and a click unchecks.
        until(10, () -> { sent.addAll(StubServer.takeSent("SMSSendService")); return sent.toString().contains("+15550104711"); });
        assertTrue(sent.toString().contains("From:Old Name " + phone + " Hi listen to my free Caller Tune BEETHOVAN'S SYMPHONY.MP3"));
        assertFalse(sent.toString().contains("+15550104712"));
        assertEquals("true", settings().getString("sendsmsfrds", ""));
    }

    @Test
    public void homesRatingExtraShowsTheRatingDialog() {
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("rating", "true")).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 is shown as "4.0".
        assertEquals("4.0", ((TextView) d.findViewById(R.id.txtRatingValue)).getText().toString());
        d.findViewById(R.id.btnSubmit).performClick();
        assertFalse(d.isShowing());
        // Submitting closes the dialog and opens the app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.galvedex.mycallertunes", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void acceptingTheTermsAsksForTheDialerRoleAndWarnsWhenRefused() {
        RegisterUserActivity a = open(null);
        // Opening the screen shows the terms dialog first; its positive button accepts them.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositivebutton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The screen requests the dialer role with request code 365.
        assertEquals(365, request.requestCode);
        assertEquals(RoleManager.ROLE_DIALER, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        assertEquals("true", settings().getString("eulaaccepted", ""));
        // Refusing the role must bring up a warning dialog once the looper runs.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        TextView warning = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(warning.getText().toString().contains("without the Dialer Default permission"));
    }
}
