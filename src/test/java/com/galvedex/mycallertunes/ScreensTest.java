/*
 * Starts the app at HomeActivity under Robolectric, moves through its screens and checks what each
 * one lists, filters and starts. It covers the jukebox, stats, test-call set-up chain, picture
 * screen and navigation drawer, and the edge rules of the ranges classes. Screens fetch from the
 * stub server, started once for the class, and read fake providers that answer with fixed tables.
 * Lists fill in the background, so waitFor polls a condition while idling the main looper, and
 * nextStarted uses it to wait for the next started activity.
 */
package com.galvedex.mycallertunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import androidx.core.content.FileProvider;

import com.galvedex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.BooleanSupplier;

import ranges.IntProgressionIterator;
import ranges.IntRange;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own storage folders. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // The cache is private and static, so reflection opens the field before it is cleared.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the app at HomeActivity, taps the button, and starts the screen that it asked for. */
    private <T extends Activity> T fromHome(int button, Class<T> screen) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails if the tap started some other screen; the screen is then built with that intent so
        // the tap's extras reach it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // Checks before each sleep, up to 200 times 100 ms apart, about 20 s; idling lets results
        // posted back to the main thread land.
        for (int i = 0; i < 200 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok);
    }

    private Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda hand the intent it found back out.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void yes() {
        // Confirms the latest alert dialog and runs what its positive button posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Serves one table for every query to the authority, as the phone's contacts or call log. */
    private static void provide(String authority, String[] columns, Object[]... rows) {
        ShadowContentResolver.registerProviderInternal(authority, new QueryOnlyProvider() {
            // Every query returns a fresh cursor over the same rows and ignores projection,
            // selection and order.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(columns);
                for (Object[] row : rows) cursor.addRow(row);
                return cursor;
            }
        });
    }

    @Test
    public void jukeboxListsFiltersPreviewsAndHandsTheTuneToTheProfile() throws Exception {
        Activity juke = fromHome(R.id.music, JukeBoxActivity.class);
        ViewGroup list = juke.findViewById(R.id.linearview_juke);
        // Without stored entries the screen loads its list from the stub server, three tunes in
        // all.
        waitFor(() -> list.getChildCount() == 3);

        Spinner filter = juke.findViewById(R.id.language_juke);
        // Category names appear upper-cased; position 3 holds ROCK.
        assertEquals("ROCK", filter.getItemAtPosition(3).toString());
        filter.setSelection(3);
        waitFor(() -> list.getChildCount() == 1);
        // Each row shows the tune's path with its category folder, and rock narrows the list to
        // one row.
        assertEquals("rock/riff.mp3", text(list.getChildAt(0), R.id.mystatsPhone));

        list.getChildAt(0).findViewById(R.id.imageButton1).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The preview hands a viewer a FileProvider content URI for the file downloaded into the
        // MyJukeBox folder.
        assertTrue(play.getData().toString().startsWith("content://com.galvedex.mycallertunes.provider/"));
        assertTrue(play.getData().getPath().endsWith("/MyJukeBox/riff.mp3"));

        list.getChildAt(0).findViewById(R.id.imageButton2).performClick();
        yes();
        Intent use = nextStarted();
        assertEquals(RegisterUserActivity.class.getName(), use.getComponent().getClassName());
        // After the confirm dialog the downloaded file, over 1000 bytes, goes to the profile
        // screen with its bare name and source "juke".
        assertTrue(new java.io.File(use.getStringExtra("customtune")).length() > 1000);
        assertEquals("riff.mp3", use.getStringExtra("customtuneName"));
        assertEquals("juke", use.getStringExtra("customsource"));
    }

    @Test
    public void jukeboxFiltersACategoryWithCapitalsAndASubfolder() throws Exception {
        // Entries are split on '#': names ending in '/' are categories and the rest are files, two
        // here; the sync time set to now makes the screen use them.
        app.getSharedPreferences("mycallertunes_settings", 0).edit()
                .putString("jukeboxentries", "Jazz/Latin/#pop/#Jazz/Latin/salsa.mp3#pop/chimes.mp3")
                .putString("lastSyncJukeBox", ServiceCalls.getCurrentTimeAndroid("GMT")).commit();
        Activity juke = fromHome(R.id.music, JukeBoxActivity.class);
        ViewGroup list = juke.findViewById(R.id.linearview_juke);
        waitFor(() -> list.getChildCount() == 2);

        Spinner filter = juke.findViewById(R.id.language_juke);
        // A category keeps its subfolder, so "Jazz/Latin/" appears upper-cased as JAZZ/LATIN.
        assertEquals("JAZZ/LATIN", filter.getItemAtPosition(2).toString());
        filter.setSelection(2);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Jazz/Latin/salsa.mp3", text(list.getChildAt(0), R.id.mystatsPhone));
    }

    @Test
    public void statsShowsMyTuneAndFriendsTunesByNameAndShares() throws Exception {
        app.getSharedPreferences("mycallertunes_settings", 0).edit().putString("callertune", "/m/My%20Song_callertune.mp3")
                .putString("updates", "7").putString("referrals", "3").putString("username", "u9").commit();
        // The stored key 5550101 matches the contact's 555-0101 once its dash is dropped, so the
        // contact shows as one friend.
        app.getSharedPreferences("mycallertunes_remotetunes", 0).edit().putString("5550101", "freecallertunes_1/Friend%20Tune.mp3")
                .putString("5550101-localpath", "freecallertunes_1/Friend%20Tune.mp3").commit();
        provide("com.android.contacts", new String[]{"display_name", "data1"}, new Object[]{"Alice", "555-0101"});

        Activity stats = fromHome(R.id.friends, StatsActivity.class);
        Intent sync;
        // Skips other started services until the sync start, which must carry the hardstart flag.
        do sync = shadowOf(app).getNextStartedService(); while (!sync.getComponent().getClassName().endsWith("SyncContactsAndTunesService"));
        assertTrue(sync.getBooleanExtra("hardstart", false));
        View mine = ((ViewGroup) stats.findViewById(R.id.linearview_init)).getChildAt(0);
        // The stored path is shown decoded, %20 becoming a space.
        assertTrue(text(mine, R.id.mystatsPhone).endsWith("My Song_callertune.mp3"));
        assertTrue(text(mine, R.id.mystatsSong).endsWith(":13  Referrals: 3"));
        ViewGroup friends = stats.findViewById(R.id.linearview_stats);
        assertEquals(1, friends.getChildCount());
        View alice = friends.getChildAt(0);
        assertEquals("Alice", text(alice, R.id.mystatsPhone));
        // The shown name is the part after the last slash, decoded:
        // "freecallertunes_1/Friend%20Tune.mp3" becomes "Friend Tune.mp3".
        assertEquals("Friend Tune.mp3", text(alice, R.id.mystatsSong));

        alice.findViewById(R.id.imageButton1).performClick();
        // The preview plays the local file named after the friend's number, not the remote path.
        assertTrue(nextStarted().getData().getPath().endsWith("/MyCallerTunes/5550101.ctn"));
        alice.findViewById(R.id.imageButton2).performClick();
        yes();
        Intent copy = nextStarted();
        // Copying hands that same .ctn file to the profile screen with source "friends".
        assertTrue(copy.getStringExtra("customtune").endsWith("/MyCallerTunes/5550101.ctn"));
        assertEquals("friends", copy.getStringExtra("customsource"));

        shadowOf(stats).clickMenuItem(R.id.share);
        // Sharing opens a chooser; the real share intent sits in its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // "My%20Song_callertune.mp3" turns into "MY SONG.MP3" in the subject, and the text ends
        // with the username as an encoded utm_medium value.
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("MY SONG.MP3"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("utm_medium%3Du9"));
    }

    @Test
    public void testcallShowsIntroSkipsAndRunsTheSetUpChainToACall() throws Exception {
        Activity intro = fromHome(R.id.wring_help, TestcallActivity.class);
        ExtendedGallery gallery = intro.findViewById(R.id.mygallery01);
        // The intro shows one indicator view per gallery image.
        assertEquals(gallery.getAdapter().getCount(), ((ViewGroup) intro.findViewById(R.id.image_count)).getChildCount());
        assertTrue(gallery.getAdapter().getCount() > 1);
        intro.findViewById(R.id.skipButton).performClick();
        assertEquals(RegisterUserActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        // Call-log type 2 is outgoing and 1 incoming; rows come newest first, and 5550202 appears
        // twice.
        provide(CallLog.AUTHORITY, new String[]{"number", "type", "date", "duration"},
                new Object[]{"5550202", "2", "2000", "10"}, new Object[]{"123", "2", "1500", "1"},
                new Object[]{"5550303", "1", "1000", "20"}, new Object[]{"5550202", "2", "500", "5"});
        TestcallActivity testcall = Robolectric.buildActivity(TestcallActivity.class).setup().get();
        testcall.findViewById(R.id.skiptotestcallButton).performClick();
        Intent role = shadowOf(testcall).getNextStartedActivityForResult().intent;
        // Accepting the role request opens the EULA dialog; accepting that stores "true" and asks
        // for permissions under request code 124.
        shadowOf(testcall).receiveResult(role, Activity.RESULT_OK, null);
        Dialog eula = ShadowDialog.getLatestDialog();
        eula.findViewById(R.id.dialogPositivebutton).performClick();
        assertEquals("true", testcall.getSharedPreferences("mycallertunes_settings", 0).getString("eulaaccepted", ""));
        assertEquals(124, shadowOf(testcall).getLastRequestedPermission().requestCode);

        String[] all = testcall.allPermissions;
        shadowOf(app).grantPermissions(all);
        // A new int array holds only zeros, which equals PERMISSION_GRANTED for every permission.
        testcall.onRequestPermissionsResult(124, all, new int[all.length]);
        ViewGroup rows = testcall.findViewById(R.id.testcall_layout1);
        assertEquals(View.VISIBLE, testcall.findViewById(R.id.testcallLinearLayout).getVisibility());
        // The listing merges repeated numbers and drops the three-digit 123, leaving 5550202 and
        // then 5550303.
        assertEquals(2, rows.getChildCount());
        assertEquals("5550202", text(rows.getChildAt(0), R.id.mystatsSong));
        rows.getChildAt(1).findViewById(R.id.imageButton1).performClick();
        Intent call = shadowOf(testcall).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Tapping the second row places a call straight to its number.
        assertEquals("tel:5550303", call.getDataString());
    }

    @Test
    public void pictureScreenShowsTheNumbersPictureThenCloses() throws Exception {
        Intent intent = new Intent(app, VideoVoicemailActivity.class).putExtra("number", "5550404");
        Activity picture = Robolectric.buildActivity(VideoVoicemailActivity.class, intent).setup().get();
        waitFor(() -> picture.findViewById(R.id.picview).getBackground() instanceof BitmapDrawable);
        BitmapDrawable shown = (BitmapDrawable) picture.findViewById(R.id.picview).getBackground();
        // The stub server's picture for the number is 400 px wide; the screen finishes by itself
        // within 3 s.
        assertEquals(400, shown.getBitmap().getWidth());
        assertFalse(picture.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(picture.isFinishing());
    }

    @Test
    public void pictureScreenDoesNotHoldOnCreateForTheDownload() throws Exception {
        Intent intent = new Intent(app, VideoVoicemailActivity.class).putExtra("number", "5550505");
        Activity picture = Robolectric.buildActivity(VideoVoicemailActivity.class, intent).create().get();
        // Right after create the background is not yet the picture, so the download does not run
        // inside onCreate.
        assertFalse(picture.findViewById(R.id.picview).getBackground() instanceof BitmapDrawable);
        waitFor(() -> picture.findViewById(R.id.picview).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void drawerEntriesOpenTheirScreensSwitchTunesAndComposeFeedback() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer list's one row holds every navigation entry.
        View drawer = ((ListView) home.findViewById(R.id.left_drawer_homepage)).getChildAt(0);
        // Paired by index with screens below; each click must start that screen class.
        int[] entries = {R.id.navigation_top_1, R.id.navigation_top_2, R.id.navigation_top_4, R.id.navigation_top_5,
                R.id.navigation_top_6, R.id.navigation_top_7, R.id.whatsapp, R.id.message, R.id.navigation_bottom_1, R.id.navigation_bottom_3};
        Class<?>[] screens = {HomeActivity.class, RegisterUserActivity.class, CallerTuneSetup.class, JukeBoxActivity.class,
                SettingsActivity.class, StatsActivity.class, HomeActivity.class, HomeActivity.class, TestcallActivity.class, HomeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            drawer.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        drawer.findViewById(R.id.navigation_top_3).performClick();
        yes();
        // Confirming this entry stores false under example_checkbox, the switch that turns tunes
        // off.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("example_checkbox", true));

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "Compose";
        // Registers a mail composer for a mailto send, so the feedback entry has an app to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        drawer.findViewById(R.id.navigation_bottom_2).performClick();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The first recipient must be the fixed feedback address.
        assertEquals("feedback@mail.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void drawerHoldsItsMenuOnce() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A count of 1 shows the menu row was added a single time.
        assertEquals(1, ((ListView) home.findViewById(R.id.left_drawer_homepage)).getCount());
    }

    @Test
    public void rangesKeepTheirEdgeRules() {
        // Stepping from MAX_VALUE - 1 to MAX_VALUE gives both values, then stops instead of
        // wrapping past the top.
        IntProgressionIterator top = new IntProgressionIterator(Integer.MAX_VALUE - 1, Integer.MAX_VALUE, 1);
        assertEquals(Integer.MAX_VALUE - 1, top.nextInt());
        assertEquals(Integer.MAX_VALUE, top.nextInt());
        assertFalse(top.hasNext());
        try {
            top.nextInt();
            throw new AssertionError("past the last value");
        } catch (NoSuchElementException expected) {
        }
        // Any range whose start is past its end is empty; all empty ranges are equal, hash to -1
        // and contain nothing.
        assertEquals(new IntRange(1, 0), new IntRange(5, 1));
        assertEquals(-1, new IntRange(5, 1).hashCode());
        assertFalse(new IntRange(5, 1).contains(3));
    }
}
