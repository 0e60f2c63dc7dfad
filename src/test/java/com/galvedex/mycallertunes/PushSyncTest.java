/*
 * Robolectric tests of the push-message path. Message bodies with fields split by "#" are fed to
 * GCMNotificationIntentService.onMessageReceived, and each test checks one effect: a stopped or
 * started service, stored preferences, posted notifications, tune files written under the music
 * folder, or replies queued in StubServer. Work that crosses the network is awaited with waitFor,
 * which also idles the main looper so callbacks posted there run. A per-run id suffix keeps users,
 * numbers and tokens apart across runs against the same StubServer. Upload tests first put a file
 * on a server and wait until its URL answers, and only then send the message that makes the app
 * fetch it.
 */
package com.galvedex.mycallertunes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.galvedex.stubserver.StubServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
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

@RunWith(RobolectricTestRunner.class)
public class PushSyncTest {

    /** The phone's contacts: their numbers, as the contacts provider gives them. */
    public static class Contacts extends QueryOnlyProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test must set this
         * before the provider is queried, or query throws on null.
         */
        static String[] numbers;
        /**
         * Projection, selection and sort are ignored: every query returns all numbers in one
         * "data1" column, the column that holds phone numbers in contacts data rows.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor phones = new MatrixCursor(new String[] {"data1"});
            for (String number : numbers) phones.addRow(new Object[] {number});
            return phones;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The decimal nanoTime string without its first four digits keeps the fast-changing tail; for
     * example "123456789012345" becomes "56789012345", so each run uses fresh numbers and users on
     * the backend.
     */
    private final String id = String.valueOf(System.nanoTime()).substring(4);
    /**
     * A new service instance is built before each test with create() only, so no start command has
     * run on it.
     */
    private GCMNotificationIntentService push;

    @Before
    public void start() throws Exception {
        StubServer.start();
        push = Robolectric.buildService(GCMNotificationIntentService.class).create().get();
    }

    private void receive(String body) {
        // The recipient "to" only satisfies the builder; each test puts its whole command in the
        // "body" data entry.
        push.onMessageReceived(new RemoteMessage.Builder("to").addData("body", body).build());
    }

    private static void waitFor(int seconds, Callable<Boolean> done) throws Exception {
        // The loop polls every 100 ms for at most seconds*10 rounds, for example 100 rounds for 10
        // seconds, and idles the main looper after each sleep; the final call re-checks, so a
        // condition met during the last round still passes.
        for (int i = 0; i < seconds * 10 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static List<Map<String, String>> messages(String token, int seconds) throws Exception {
        List<Map<String, String>> got = new ArrayList<>();
        // The lambda both drains and tests: addAll is true when new messages arrived, and
        // !got.isEmpty() keeps it true on later calls, including waitFor's final check, when the
        // drain returns nothing more.
        waitFor(seconds, () -> got.addAll(StubServer.takeMessages(token)) || !got.isEmpty());
        return got;
    }

    private File tune(String user) {
        // For user "91" followed by the id, this gives the .ctn file MyCallerTunes/91<id>.ctn in
        // the app's external music folder.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "MyCallerTunes/" + user + ".ctn");
    }

    /**
     * An unreachable URL or an error status surfaces as an exception, which the wait loops treat
     * as "not there yet".
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private Notification notification(int id) {
        // The shadow keeps posted notifications by id and returns null for an id never posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void stopSongStopsTheTune() {
        // A body with no "#" field at all, just the command word.
        receive("StopSong");
        assertEquals(MyCallerTunesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pingIsAnsweredWithAckThroughThePushStandIn() throws Exception {
        // Fields are ping, the caller and me; the reply is expected under the caller's token and
        // starts with ack, then the "me" user.
        receive("ping#caller" + id + "#me" + id);
        assertTrue(messages("caller" + id, 10).get(0).get("body").startsWith("ack#me" + id + "#"));
    }

    @Test
    public void ackAndVisibleAreKept() {
        // The ack is kept under the friend's key with the full body, which starts with "ack#".
        receive("ack#friend" + id);
        assertTrue(app.getSharedPreferences("mycallertunes_acks", 0).getString("friend" + id, "").startsWith("ack#"));
        // Fields are visible, number, flag and name; the flag is stored under the number with the
        // "-visible" suffix.
        receive("visible#91" + id + "#false#Bob");
        assertEquals("false", app.getSharedPreferences("mycallertunes_remotetunes", 0).getString("91" + id + "-visible", ""));
    }

    @Test
    public void tuneUploadedToTheLocalServerReachesAFriendBySyncMessage() throws Exception {
        File mp3 = new File(app.getFilesDir(), "mine.mp3");
        Files.write(mp3.toPath(), ("tune " + id).getBytes());
        // The upload link is read through ServiceCalls.getWringLinks("upload"), the same way the
        // app reads it.
        Intent upload = new Intent(app, uploadFileToLocalService.class).putExtra("stream", mp3)
                .putExtra("name", "91" + id + ".mp3").putExtra("uploadlink", new ServiceCalls(app).getWringLinks("upload"));
        Robolectric.buildService(uploadFileToLocalService.class, upload).create().startCommand(0, 1);
        // The uploaded name must become readable at this download URL; the wait allows up to 10
        // seconds for it.
        String mirror = "https://downloads.tunes-host.example/freecallertunes_1/91" + id + ".mp3";
        waitFor(10, () -> { try { return get(mirror).length > 0; } catch (Exception e) { return false; } });

        // Fields are sync, user, the friend's local path (with a space kept as is) and the
        // friend's name, which the notification shows upper-cased.
        receive("sync#91" + id + "#/music/my tune.mp3#bob");
        assertArrayEquals(("tune " + id).getBytes(), Files.readAllBytes(tune("91" + id).toPath()));
        assertEquals("/music/my tune.mp3", app.getSharedPreferences("mycallertunes_remotetunes", 0).getString("91" + id + "-localpath", ""));
        Notification n = notification(GCMNotificationIntentService.NOTIFICATION_ID);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("BOB"));
        // The notification's first action must open StatsActivity.
        assertEquals(StatsActivity.class.getName(), shadowOf(n.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void uploadGivenNoLinkGoesToTheLinkReadForIt() throws Exception {
        File mp3 = new File(app.getFilesDir(), "late.mp3");
        Files.write(mp3.toPath(), ("late " + id).getBytes());
        // an earlier upload was given a link that takes no uploads
        new NonFormFileUploader().uploadFile(mp3, "gone" + id + ".mp3", "https://files.example/FileUpload", app, "key");
        // An empty link makes the uploader find a working link itself, and the file must still be
        // readable from the download host afterwards.
        new NonFormFileUploader().uploadFile(mp3, "late" + id + ".mp3", "", app, "key");
        assertArrayEquals(("late " + id).getBytes(), get("https://downloads.tunes-host.example/freecallertunes_1/late" + id + ".mp3"));
    }

    @Test
    public void adminMessagePostsItsNotificationWithAndWithoutAnImage() {
        // A one-field AdminMessage posts under notification id 3.
        receive("AdminMessage#Plain news");
        assertEquals("Plain news", notification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The third field joins two URLs with "~": an image, then the link that the notification
        // action opens, as the assertions below show.
        receive("AdminMessage#Picture news#https://graph.facebook.com/7/picture~https://files.example/offer");
        // The message carrying an image posts under id 1 with a big content view.
        Notification n = notification(1);
        assertEquals("Picture news", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.bigContentView);
        assertEquals(Uri.parse("https://files.example/offer"), shadowOf(n.actions[0].actionIntent).getSavedIntent().getData());
    }

    @Test
    public void syncAdsRestartsTheSyncWhichThenWaitsAnHour() {
        receive("SyncAds");
        // SyncAds resets "lastadsongsSync" to "0" before starting the sync service.
        assertEquals("0", ServiceCalls.getPrefsString(app, "lastadsongsSync"));
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(SyncContactsAndTunesService.class.getName(), restart.getComponent().getClassName());
        // The recorded restart intent is reused so its extras reach the started service.
        Robolectric.buildService(SyncContactsAndTunesService.class, restart).create().startCommand(0, 1);
        String synced = ServiceCalls.getPrefsString(app, "lastadsongsSync");
        assertNotEquals("0", synced);
        // Within the hour a start without hardstart does nothing.
        assertTrue(shadowOf(Robolectric.buildService(SyncContactsAndTunesService.class, new Intent()).create().startCommand(0, 2).get()).isStoppedBySelf());
        assertEquals(synced, ServiceCalls.getPrefsString(app, "lastadsongsSync"));
    }

    @Test
    public void newTokenIsWrittenOnTheBackendAndTheTopicsSubscribed() throws Exception {
        ServiceCalls calls = new ServiceCalls(app);
        // Base64.DEFAULT ends the encoding with a line break, which trim() removes so the key
        // matches what the app sends.
        String user = new String(Base64.encode(("91" + id).getBytes(), Base64.DEFAULT)).trim();
        // The fifth argument "old" is the registration id that onNewToken must replace, as the
        // "regid" read further down checks.
        assertTrue(calls.InsertDataForUserService(user, "Me", "me@x.example", "India-91", "old", id, "", "", "true", "1", "true", "false", "", "0"));
        ServiceCalls.setupPrefs(app, "location", "India-91");
        ServiceCalls.setupPrefs(app, "username", id);
        // FirebaseMessaging needs a default FirebaseApp, and initialising the default app twice in
        // one process throws, so it is created only when none exists.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("AIzaKey").setProjectId("wring").setGcmSenderId("1").build());
        push.onNewToken("token" + id);
        // The token is saved to the "regId" preference once the backend write is done, so the
        // backend read that follows happens only after this wait.
        waitFor(10, () -> ("token" + id).equals(ServiceCalls.getPrefsString(app, "regId")));
        assertEquals("token" + id, calls.getValueFromJSON(calls.getUSerDataService(new String[] {"username"}, new String[] {user}, "user_info"), "regid"));
        // FirebaseMessaging queues each subscription in its own store until it reaches Google.
        waitFor(10, () -> ("S!admin,S!India-91,S!India-91" + id + ",S!" + id + ",").equals(
                app.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "")));
    }

    /** A friend registered with the code and number given, whose tune is in storage; gives their user. */
    private String friendWithStoredTune(String code, String number) throws Exception {
        // For example code "91" and the run id give the friend's full number and user.
        String friend = code + number;
        File mp3 = new File(app.getFilesDir(), friend + ".mp3");
        Files.write(mp3.toPath(), ("friend " + friend).getBytes());
        // The tune goes to the "freecallertunes" bucket under <friend>.mp3, and the test waits
        // until the stored URL answers.
        Robolectric.buildService(uploadFileToGCMService.class, new Intent(app, uploadFileToGCMService.class)
                .putExtra("bucketName", "freecallertunes").putExtra("filename", friend + ".mp3").putExtra("path", mp3.getPath())).create().startCommand(0, 1);
        String stored = "https://s3-ap-southeast-1.amazonaws.com/freecallertunes/" + friend + ".mp3";
        waitFor(10, () -> { try { return get(stored).length > 0; } catch (Exception e) { return false; } });
        // The backend key is the Base64 of the full number, with the trailing line break trimmed.
        String user = new String(Base64.encode(friend.getBytes(), Base64.DEFAULT)).trim();
        // The local path "/music/<friend>.mp3" and the registration id "reg"+friend are what the
        // sync test later expects in preferences and in the GCM cache.
        new ServiceCalls(app).InsertDataForUserService(user, "Ann", "ann@x.example", "India-91", "reg" + friend, number, "/music/" + friend + ".mp3", "", "true", "1", "true", "false", "", "0");
        return friend;
    }

    @Test
    public void contactsSyncKeepsEachFriendsTuneFromStorage() throws Exception {
        // Two friends in different countries, so both number formats below must be matched.
        String[] friends = {friendWithStoredTune("91", id), friendWithStoredTune("49", "5" + id)};
        // one saved without the country code, one as +<code><number>
        Contacts.numbers = new String[] {id.substring(0, 4) + " " + id.substring(4), "+49 5" + id.substring(0, 3) + " " + id.substring(3)};
        // The provider is registered under "com.android.contacts", the authority the contacts
        // provider answers on.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // The hardstart extra makes the sync run even if one ran within the last hour.
        Robolectric.buildService(SyncContactsAndTunesService.class, new Intent().putExtra("hardstart", true)).create().startCommand(0, 1);
        for (String friend : friends) {
            // Each friend's tune is downloaded separately, so each gets its own wait for a
            // non-empty .ctn file.
            waitFor(10, () -> tune(friend).length() > 0);
            assertArrayEquals(("friend " + friend).getBytes(), Files.readAllBytes(tune(friend).toPath()));
            // An incoming call from "+" plus the friend's full number must resolve to the
            // downloaded tune file.
            assertEquals(tune(friend).getPath(), new MyCallerTunesReceiver().NumberCallerRingtone("+" + friend, app));
            assertEquals("/music/" + friend + ".mp3", app.getSharedPreferences("mycallertunes_remotetunes", 0).getString(friend + "-localpath", ""));
            assertEquals("true", app.getSharedPreferences("mycallertunes_remotetunes", 0).getString(friend + "-visible", ""));
            // The friend's registration id is cached under the full number.
            assertEquals("reg" + friend, ServiceCalls.getGCMFromLocalCache(app, friend));
        }
    }

    @Test
    public void pushIntentIsForwardedToThePushService() {
        // The broadcast carries the push RECEIVE action and the app's package as category; its
        // extras must reach the service unchanged.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("body", "ack#x"));
        // Broadcast delivery runs on the main looper, so it must be idled before the started
        // service is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("ack#x", forwarded.getStringExtra("body"));
    }

    @Test
    public void syncMessageReachesEachFriendWhoseIdIsCached() throws Exception {
        // commit() writes synchronously, so the two cached ids, keyed by number, are on disk
        // before the sync message is sent to them.
        app.getSharedPreferences("mycallertunes_gcm", 0).edit().putString("911", "a" + id).putString("912", "b" + id).commit();
        // The body holds "%20"; each friend's token must receive it with the space decoded.
        ServiceCalls.sendSyncGCMToContacts(app, "sync#me#/music/my%20tune.mp3#Me");
        for (String friend : new String[] {"a" + id, "b" + id})
            assertEquals("sync#me#/music/my tune.mp3#Me", messages(friend, 25).get(0).get("body"));
    }
}
