/*
 * Tests the default-dialer path under Robolectric: the manifest entries that telecom looks for,
 * WringCallService reacting to added calls and state changes, tunes started or skipped by number,
 * and CallActivity showing calls and passing its buttons on. Real android.telecom.Call objects are
 * built by reflection around a proxy adapter that records each request in the telecom list, and
 * ShadowCall sets their details and state. CallManager.INSTANCE is one object, shared by all the
 * tests and by the screens they open.
 */
package com.galvedex.mycallertunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.galvedex.mycallertunes.service.CallManager;
import com.galvedex.mycallertunes.service.GsmCall;
import com.galvedex.mycallertunes.service.WringCallService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The default-dialer path: WringCallService, CallManager and CallActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DialerTest.ExitGuard.class)
public class DialerTest {

	/**
	 * WringCallService ends the process with System.exit(0) once a call is answered or ends. When
	 * armed, this application throws at the notification lookup of ServiceCalls.clearNotification,
	 * the step just before that line, so the test stops short of it.
	 */
	public static class ExitGuard extends Application {
		/**
		 * The flag is static so that a test can set it on the Application instance Robolectric
		 * creates. It disarms itself on first use, so later lookups behave normally.
		 */
		static boolean armed;

		@Override
		public Object getSystemService(String name) {
			if (armed && NOTIFICATION_SERVICE.equals(name)) {
				armed = false;
				// StoppedShortOfExit is an Error, not an Exception, so any catch (Exception) on
				// the way lets it through to assertThrows.
				throw new StoppedShortOfExit();
			}
			return super.getSystemService(name);
		}
	}

	static class StoppedShortOfExit extends Error {
	}

	private static final String NUMBER = "5551234567";
	private final Application app = RuntimeEnvironment.getApplication();
	/** What the calls asked of telecom, e.g. "holdCall" or "playDtmfTone 5". */
	private final List<String> telecom = new ArrayList<>();

	private Call newCall(int state, String number) {
		// Every method the Call invokes on its adapter is recorded by name. For playDtmfTone the
		// second argument is added too, which gives entries such as "playDtmfTone 5".
		IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
				new Class<?>[] { IInCallAdapter.class }, (proxy, method, args) -> {
					telecom.add(method.getName() + (method.getName().equals("playDtmfTone") ? " " + args[1] : ""));
					return null;
				});
		// Call's constructor is not public, so it is called reflectively with no Phone, an id
		// built from the number, the recording adapter and this package's name.
		Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
				ClassParameter.from(String.class, "call-" + number),
				ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
				ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 35));
		ShadowCall shadow = Shadow.extract(call);
		// The number travels as a tel: handle, and that is where the name CallActivity shows comes
		// from; the withheld-number test leaves the handle out and gets an empty name.
		shadow.setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + number)).build());
		shadow.setState(state);
		return call;
	}

	/** Telecom moves the call to a new state and tells its callbacks. */
	private static void changeState(Call call, int state) {
		ShadowCall shadow = Shadow.extract(call);
		shadow.setState(state);
		// setState only changes what getState returns; triggerStateChanged is what runs the
		// callbacks that WringCallService registered.
		shadow.triggerStateChanged(state);
	}

	/** Telecom hands the service a new outgoing call. */
	private Call addCall(String number) {
		Call call = newCall(Call.STATE_CONNECTING, number);
		// A new service is created for each call, and the call is handed to it the way telecom
		// would hand it.
		Robolectric.buildService(WringCallService.class).create().get().onCallAdded(call);
		return call;
	}

	private static String text(CallActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void appOffersWhatTheDialerRoleAndTelecomLookFor() {
		PackageManager pm = app.getPackageManager();
		// Both a bare ACTION_DIAL and one carrying a tel: number must resolve to CallActivity.
		assertEquals(CallActivity.class.getName(),
				pm.resolveActivity(new Intent(Intent.ACTION_DIAL), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		assertEquals(CallActivity.class.getName(), pm.resolveActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + NUMBER)), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		ServiceInfo inCall = pm.queryIntentServices(new Intent(InCallService.SERVICE_INTERFACE)
				.setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
		assertEquals(WringCallService.class.getName(), inCall.name);
		// Telecom binds only in-call services guarded by BIND_INCALL_SERVICE, and the UI metadata
		// marks this service as providing the in-call screen.
		assertEquals(Manifest.permission.BIND_INCALL_SERVICE, inCall.permission);
		assertTrue(inCall.metaData.getBoolean(TelecomManager.METADATA_IN_CALL_SERVICE_UI));
	}

	@Test
	public void addedCallOpensTheCallScreenNotifiesOnMiuiAndFollowsTheCall() {
		// Making the MIUI autostart screen resolvable is the condition under which the service
		// posts notification 678, which is checked below.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.miui.securitycenter",
				"com.miui.permcenter.autostart.AutoStartManagementActivity"));
		Call call = addCall(NUMBER);

		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
		// The screen is started from a service, which is not an activity, so
		// FLAG_ACTIVITY_NEW_TASK is required.
		assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Notification miui = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(678);
		assertEquals("In call with " + NUMBER, miui.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// blockingFirst returns at once here, which shows the stream gives the latest call to each
		// new subscriber.
		assertEquals(NUMBER, CallManager.INSTANCE.updates().blockingFirst().getDisplayName());
		assertEquals(GsmCall.Status.CONNECTING, CallManager.INSTANCE.updates().blockingFirst().getStatus());

		changeState(call, Call.STATE_HOLDING); // reaches CallManager through the registered callback
		assertEquals(GsmCall.Status.HOLD, CallManager.INSTANCE.updates().blockingFirst().getStatus());
	}

	@Test
	public void callFromAWithheldNumberIsFollowedByTheCallScreen() {
		CallActivity screen = Robolectric.buildActivity(CallActivity.class).setup().get();
		Call call = newCall(Call.STATE_CONNECTING, NUMBER);
		((ShadowCall) Shadow.extract(call)).setDetails(CallDetailsBuilder.newBuilder().build()); // no handle
		Robolectric.buildService(WringCallService.class).create().get().onCallAdded(call);

		assertEquals(CallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// With no handle, the display name is empty rather than missing.
		assertEquals("", text(screen, R.id.textDisplayName));
		assertEquals("CONNECTING", text(screen, R.id.textStatus));
		changeState(call, Call.STATE_HOLDING);
		assertEquals("HOLD", text(screen, R.id.textStatus));
	}

	@Test
	public void dialingPlaysTheTuneChosenForTheNumber() {
		// The friend's tune is stored under the bare number in mycallertunes_remotetunes; moving
		// to DIALING then starts MyCallerTunesService with that number.
		app.getSharedPreferences("mycallertunes_remotetunes", 0).edit().putString(NUMBER, "/tunes/friend.mp3").commit();
		changeState(addCall(NUMBER), Call.STATE_DIALING);

		Intent tune = shadowOf(app).getNextStartedService();
		assertEquals(MyCallerTunesService.class.getName(), tune.getComponent().getClassName());
		assertEquals(NUMBER, tune.getStringExtra("number"));
	}

	@Test
	public void tollFreeNumberGetsNoTune() {
		// Even with a personal tune stored for it, an 1800 number starts no service.
		app.getSharedPreferences("mycallertunes", 0).edit().putString("18005551234", "/tunes/mine.mp3").commit();
		changeState(addCall("18005551234"), Call.STATE_DIALING);

		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void answeredCallStopsTheTuneAndClosesTheCallScreen() {
		CallActivity screen = Robolectric.buildActivity(CallActivity.class).setup().get();
		Call call = addCall(NUMBER);

		// The guard is armed only after the call has been added, so that it fires during the move
		// to ACTIVE, after the tune service has been stopped.
		ExitGuard.armed = true;
		assertThrows(StoppedShortOfExit.class, () -> changeState(call, Call.STATE_ACTIVE));
		assertEquals(MyCallerTunesService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("ACTIVE", text(screen, R.id.textStatus));
		// The kill broadcast waits on the main looper, so the screen stays open until the looper
		// is idled.
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idle(); // the "kill" broadcast arrives
		assertTrue(screen.isFinishing());
	}

	@Test
	public void callScreenShowsTheCallAndPassesItsButtonsOn() {
		// The call is set before the screen subscribes, so the screen shows it as soon as it is
		// set up.
		CallManager.INSTANCE.updateCall(newCall(Call.STATE_ACTIVE, NUMBER));
		ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();
		CallActivity screen = controller.get();
		assertEquals(NUMBER, text(screen, R.id.textDisplayName));
		assertEquals("ACTIVE", text(screen, R.id.textStatus));

		screen.findViewById(R.id.buttonHold).performClick();
		screen.findViewById(R.id.buttonKeypad).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.numberLayout).getVisibility());
		((EditText) screen.findViewById(R.id.editTextNumber)).append("5");
		screen.findViewById(R.id.buttonHangup).performClick();
		// Pressing the keypad button asks nothing of telecom. The single '5' typed appears as a
		// tone played and then stopped, and the plain hang-up becomes disconnectCall.
		assertEquals(List.of("holdCall", "playDtmfTone 5", "stopDtmfTone", "disconnectCall"), telecom);

		telecom.clear();
		// A new call replaces the one shown. Answer and the lone hang-up then act on this ringing
		// call, and telecom records them as answerCall and rejectCall.
		CallManager.INSTANCE.updateCall(newCall(Call.STATE_RINGING, "5550000001"));
		assertEquals("RINGING", text(screen, R.id.textStatus));
		screen.findViewById(R.id.buttonAnswer).performClick();
		screen.findViewById(R.id.buttonHangupAlone).performClick();
		assertEquals(List.of("answerCall", "rejectCall"), telecom);

		// After destroy the screen no longer receives updates, so this dialing call leaves the
		// last name shown in place.
		controller.destroy();
		CallManager.INSTANCE.updateCall(newCall(Call.STATE_DIALING, "5550000002"));
		assertEquals("5550000001", text(screen, R.id.textDisplayName));
	}
}
