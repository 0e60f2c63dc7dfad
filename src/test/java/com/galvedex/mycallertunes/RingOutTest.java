/*
 * Exercises the app's call handling under Robolectric. Each test sends the system's outgoing-call
 * and phone-state broadcasts, or posts a dialer notification. It then takes the tune service's
 * start intent from the application's started-service queue, runs it through a ServiceController,
 * and checks one result: the static MediaPlayer the service exposes, the voice-call volume, or the
 * push messages the stub server collected. Setup leaves the phone idle with one earlier call
 * counted and an empty service queue, so every start a test finds comes from that test.
 */
package com.galvedex.mycallertunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.UserHandle;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.galvedex.mycallertunes.service.NotificationCollectorMonitorService;
import com.galvedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The tune while a call rings out: the phone's broadcasts and the dialer's notifications drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RingOutTest {

	private Application app;

	@Before
	public void phoneAtRest() throws Exception {
		// Starts the stub server; awaitMessages later reads the messages the app sent through it.
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("40445");
		// The shadow MediaPlayer rejects a data source it has no MediaInfo for, so every source
		// gets the default info and prepare and start succeed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// a phone that has already made its first call
		app.getSharedPreferences("mycallertunes_settings", 0).edit().putInt("totalcalls", 1).commit();
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		// Drops any starts that app start-up or the idle broadcast queued, so next() in a test
		// only meets starts that the test itself caused.
		shadowOf(app).clearStartedServices();
	}

	@After
	public void hangUp() {
		// Ends any call a test left off hook, so the receiver starts the next test from idle.
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	@Test
	public void outgoingCallPlaysTheContactsTuneAndPingsTheCallee() throws Exception {
		// A number unique to this run keeps preferences and server records from matching other
		// tests; the push token is derived from it so awaitMessages reads only this callee's
		// messages.
		String callee = unique("98"), regid = "fcm-" + callee;
		new ServiceCalls(app).InsertDataForUserService("u" + callee, "Callee", "c@x.org", "India-91", regid,
				callee, "", "", "true", "0", "true", "true", "0", "0");
		String mine = raw("mine.mp3", R.raw.beethovan);
		// The "mycallertunes" preferences map a dialled number to the path of its tune, here the
		// copied raw file.
		app.getSharedPreferences("mycallertunes", 0).edit().putString(callee, mine).commit();

		dial(callee);
		// Going off hook after the outgoing-call broadcast is what makes the receiver queue the
		// tune start that runTune expects.
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		ServiceController<MyCallerTunesService> tune = runTune();
		MediaPlayer player = MyCallerTunesService.mp;
		assertEquals(DataSource.toDataSource(mine), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		// Exactly one push reaches the callee's token, with a body of "ping#empty#" followed by
		// the callee's number.
		assertEquals("ping#empty#" + callee, awaitMessages(regid, 1).get(0).get("body"));

		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		// Idle makes the receiver queue an "end" start; endTune consumes it and the player must
		// then be stopped.
		endTune(tune);
		assertFalse(player.isPlaying());
	}

	@Test
	public void dialerNotificationNamesTheFriendWhoseTunePlaysUntilAnswered() throws Exception {
		// Installs fake contacts and media providers, with one contact whose name the dialer
		// notification below carries.
		DeviceProvider.install();
		String friendTune = raw("MyCallerTunes/9876543210.ctn", R.raw.beethovan);
		// A remote-tune entry for the contact's number; the test expects that number's .ctn file
		// in the MyCallerTunes folder to play.
		app.getSharedPreferences("mycallertunes_remotetunes", 0).edit().putString("9876543210", "x").commit();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, MyCallerTunesService.class);
		// The activity manager shadow now lists the tune service as running while the listener
		// handles the notifications.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
		NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();

		// no NEW_OUTGOING_CALL: the dialer's notification tells whom the call is for
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		// The title names the contact and "Dialing" marks the call as not yet answered; the tune
		// start is queued from this post.
		listener.onNotificationPosted(dialer("Alice Friend", "Dialing"));
		ServiceController<MyCallerTunesService> tune = runTune();
		MediaPlayer player = MyCallerTunesService.mp;
		assertEquals(DataSource.toDataSource(friendTune), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());

		// "Ongoing call" marks the call as answered, and the listener queues the "end" start that
		// endTune checks.
		listener.onNotificationPosted(dialer("Alice Friend", "Ongoing call"));
		endTune(tune);
		assertFalse(player.isPlaying());
	}

	@Test
	public void randomSongOfTheDevicePlaysWhenNoneIsSet() throws Exception {
		DeviceProvider.install();
		dial(unique("97"));
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		runTune();
		// With no tune stored for the number, the service copies the media provider's only song to
		// this fixed name and plays the copy; equal lengths show the whole file was copied.
		File copy = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "wringTunesTempSong.mp3");
		assertEquals(DataSource.toDataSource(copy.getPath()), shadowOf(MyCallerTunesService.mp).getDataSource());
		assertEquals(new File(DeviceProvider.song).length(), copy.length());
	}

	@Test
	public void veryFirstCallPlaysWring() throws Exception {
		// Removing the call count makes this the device's first call, and the wring file plays
		// even though the callee has a tune of its own.
		app.getSharedPreferences("mycallertunes_settings", 0).edit().remove("totalcalls").commit();
		String wring = raw("MyCallerTunes/wring.mp3", R.raw.wring);
		String callee = unique("96");
		app.getSharedPreferences("mycallertunes", 0).edit().putString(callee, raw("mine.mp3", R.raw.beethovan)).commit();
		dial(callee);
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		runTune();
		assertEquals(DataSource.toDataSource(wring), shadowOf(MyCallerTunesService.mp).getDataSource());
	}

	@Test
	public void shortAndTollFreeNumbersGetNoTune() throws Exception {
		String mine = raw("mine.mp3", R.raw.beethovan);
		// A five-digit number and one beginning 1800 each have a stored tune, yet neither may
		// queue a tune start.
		for (String number : new String[] {"12345", "18004567890"}) {
			app.getSharedPreferences("mycallertunes", 0).edit().putString(number, mine).commit();
			// Clearing inside the loop keeps the first number's leftover starts out of the second
			// number's check.
			shadowOf(app).clearStartedServices();
			dial(number);
			phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
			assertNull(number, next(MyCallerTunesService.class));
			phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		}
	}

	@Test
	public void tunesSwitchedOffInSettingsPlayNothing() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = settings.getListView();
		// Walks the preference rows and clicks the one keyed example_checkbox, flipping its stored
		// value; the drawer test shows false there means tunes are off.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("example_checkbox".equals(((Preference) list.getAdapter().getItem(i)).getKey()))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		String callee = unique("95");
		app.getSharedPreferences("mycallertunes", 0).edit().putString(callee, raw("mine.mp3", R.raw.beethovan)).commit();
		dial(callee);
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertNull(next(MyCallerTunesService.class));
	}

	@Test
	public void incomingCallAcksTheCallerThenStopsItsSong() throws Exception {
		String caller = unique("94"), regid = "fcm-" + caller;
		new ServiceCalls(app).InsertDataForUserService("u" + caller, "Caller", "c@x.org", "India-91", regid,
				caller, "", "", "true", "0", "true", "true", "0", "0");
		// The username makes each ack body read "ack#me" plus the caller's number.
		app.getSharedPreferences("mycallertunes_settings", 0).edit().putString("username", "me" + caller).commit();
		// Caching the caller's token in the gcm preferences lets one ack go straight to it besides
		// the one sent through the backend.
		app.getSharedPreferences("mycallertunes_gcm", 0).edit().putString(caller, regid).commit();

		// Each ack must end in a date and time shaped like 01-02-2024 10:11:12, two digits, two
		// digits, four digits, then eight digit-or-colon characters.
		phone(TelephonyManager.EXTRA_STATE_RINGING, caller);
		// one through the backend, one straight to the cached id
		for (Map<String, String> ack : awaitMessages(regid, 2))
			assertTrue(ack.get("body"), ack.get("body").matches("ack#me" + caller + "#\\d\\d-\\d\\d-\\d{4} [\\d:]{8}"));
		// Answering sends "StopSong" to the ringing caller and starts no tune on this phone.
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, caller);
		assertEquals("StopSong", awaitMessages(regid, 1).get(0).get("body"));
		assertNull(next(MyCallerTunesService.class));
	}

	@Test
	public void screenOnRestartsTheSyncAndTheListener() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Builds the monitor service with the start intent the home screen queued, so it is
		// created before the screen turns on.
		Robolectric.buildService(NotificationCollectorMonitorService.class,
				next(NotificationCollectorMonitorService.class)).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// Screen-on must stop the sync service and start it again, start the notification
		// listener, and leave the listener's component not disabled.
		assertEquals(SyncContactsAndTunesService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNotNull(next(SyncContactsAndTunesService.class));
		assertNotNull(next(NotificationListener.class));
		assertTrue(app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, NotificationListener.class))
				!= PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	@Test
	public void voiceCallVolumeComesBackAfterEachCall() throws Exception {
		AudioManager audio = app.getSystemService(AudioManager.class);
		// The test's call volume starts at 6; while a tune plays it must read 3, and after each
		// call it must be 6 again.
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 6, 0);
		String callee = unique("93");
		app.getSharedPreferences("mycallertunes", 0).edit().putString(callee, raw("mine.mp3", R.raw.beethovan)).commit();
		// A second call checks that the restore also works after one full lower-and-restore cycle.
		for (int call = 0; call < 2; call++) {
			dial(callee);
			phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
			ServiceController<MyCallerTunesService> tune = runTune();
			assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			phone(TelephonyManager.EXTRA_STATE_IDLE, null);
			endTune(tune);
			assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		}
	}

	@Test
	public void tuneListensForTheAnsweredCall() throws Exception {
		String callee = unique("92");
		app.getSharedPreferences("mycallertunes", 0).edit().putString(callee, raw("mine.mp3", R.raw.beethovan)).commit();
		dial(callee);
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		int events = shadowOf(app.getSystemService(TelephonyManager.class)).getEventFlags();
		// Off hook must register for precise call states, which report when the call is answered;
		// the hex flags appear in the failure message.
		assertTrue(Integer.toHexString(events), (events & PhoneStateListener.LISTEN_PRECISE_CALL_STATE) != 0);
	}

	@Test
	public void earlierTunesStopLeavesTheNextCallsTunePlaying() throws Exception {
		// A 600000 ms duration with no preparation delay keeps each tune from ending by itself
		// during the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		String callee = unique("91");
		app.getSharedPreferences("mycallertunes", 0).edit().putString(callee, raw("mine.mp3", R.raw.beethovan)).commit();
		dial(callee);
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		ServiceController<MyCallerTunesService> first = runTune();
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		endTune(first);
		// The first tune started 5 s before the second; 12 s later it is 17 s old, past its 15 s
		// stop, while the second is only 12 s in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		dial(callee);
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		runTune();
		MediaPlayer player = MyCallerTunesService.mp;
		// past the first tune's 15 s stop time, short of the second's
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertTrue(player.isPlaying());
	}

	@Test
	public void screenOnInTheBackgroundStillRestartsTheListener() {
		// from API 26 an app in the background may not start a plain service
		Context background = new ContextWrapper(app) {
			@Override
			public ComponentName startService(Intent service) {
				// Fails every plain start the way the platform does for a background app.
				throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
			}
		};
		// The listener start still lands in the application's queue, so the receiver must reach it
		// by some call other than this throwing startService.
		new receiverScreen().onReceive(background, new Intent(Intent.ACTION_SCREEN_ON));
		assertNotNull(next(NotificationListener.class));
	}

	private void dial(String number) {
		// Idling the main looper runs every receiver before the helper returns, so callers can
		// check queued starts at once.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void phone(String state, String incoming) {
		// A null incoming number is still put as the extra; the outgoing tests pass null.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incoming));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the tune service as the system would, with the intent the receiver started it with. */
	private ServiceController<MyCallerTunesService> runTune() {
		Intent start = next(MyCallerTunesService.class);
		assertNotNull("no tune started", start);
		ServiceController<MyCallerTunesService> tune =
				Robolectric.buildService(MyCallerTunesService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return tune;
	}

	/** The "end" start that the receiver or the listener sends, then the system's destroy. */
	private void endTune(ServiceController<MyCallerTunesService> tune) {
		Intent end = next(MyCallerTunesService.class);
		assertEquals("end", end.getStringExtra("end"));
		// Start id 2 delivers the end request; the service must call stopSelf before the destroy
		// the system would follow it with.
		tune.withIntent(end).startCommand(0, 2);
		assertTrue(shadowOf(tune.get()).isStoppedBySelf());
		tune.destroy();
	}

	private Intent next(Class<?> service) {
		// Consumes started-service intents in order and drops those for other classes; returns
		// null once the queue is empty.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			if (i.getComponent().getClassName().equals(service.getName())) return i;
		return null;
	}

	private StatusBarNotification dialer(String title, String text) {
		Notification n = new Notification.Builder(app, "calls").setContentTitle(title).setContentText(text).build();
		// Posts as if from the dialer's package, with the given title and text as the
		// notification's content.
		return new StatusBarNotification("com.android.dialer", "com.android.dialer", 1, null, 1000,
				Process.myPid(), n, UserHandle.getUserHandleForUid(1000), null, System.currentTimeMillis());
	}

	private String raw(String name, int id) throws Exception {
		// Copies a raw resource into the app's external music folder under the given relative
		// name, creating subfolders and overwriting an earlier copy.
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), name);
		file.getParentFile().mkdirs();
		try (InputStream in = app.getResources().openRawResource(id)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.getPath();
	}

	private static String unique(String prefix) {
		// Takes the first 8 digits of nanoTime; prefix "98" with 123456789012 gives "9812345678".
		return prefix + String.valueOf(System.nanoTime()).substring(0, 8);
	}

	private static List<Map<String, String>> awaitMessages(String token, int count) throws Exception {
		List<Map<String, String>> got = new java.util.ArrayList<>();
		// Polls up to 100 times, 100 ms apart, for about 10 s in all, stopping once enough
		// messages have arrived.
		for (int i = 0; i < 100 && got.size() < count; i++) {
			got.addAll(StubServer.takeMessages(token));
			Thread.sleep(100);
		}
		// More messages than expected fail as well, since the count must match exactly.
		assertEquals(count, got.size());
		return got;
	}

	/** The device's contacts (one friend) and music (one song), as their providers answer. */
	public static class DeviceProvider extends QueryOnlyProvider {
		/**
		 * Path of the copied song that query reports and openFile opens; set by install.
		 */
		static String song;

		static void install() throws Exception {
			Context app = RuntimeEnvironment.getApplication();
			// The song goes into internal storage, apart from the music-folder files that the
			// tests check.
			File file = new File(app.getFilesDir(), "song.mp3");
			try (InputStream in = app.getResources().openRawResource(R.raw.beethovan)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			song = file.getPath();
			// One provider class answers both the contacts and the media authorities; query tells
			// them apart by authority.
			Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
			Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores projection, selection and order: contacts get one name-and-number row, and
			// any other authority gets the one song, with id 7 and its file path.
			if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
				MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER});
				contacts.addRow(new Object[] {"Alice Friend", "+91 98765 43210"});
				return contacts;
			}
			MatrixCursor songs = new MatrixCursor(new String[] {MediaStore.Audio.AudioColumns.DISPLAY_NAME,
					MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA});
			songs.addRow(new Object[] {"song.mp3", 7, song});
			return songs;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opens the song read-only for any URI, so every media read returns the same file.
			return ParcelFileDescriptor.open(new File(song), ParcelFileDescriptor.MODE_READ_ONLY);
		}

	}
}
