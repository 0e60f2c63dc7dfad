package com.galvedex.mycallertunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvedex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backend's REST calls, made by the app's own ServiceCalls against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void userRowIsInsertedFoundUpdatedAndDeleted() {
		ServiceCalls calls = new ServiceCalls(RuntimeEnvironment.getApplication());
		String user = "sc" + System.nanoTime();
		assertTrue(calls.InsertDataForUserService(user, "Asha", "asha@mail.example", "India", "reg-1",
				"919800011122", "local.mp3", "remote.mp3", "true", "0", "false", "true", "none", "false"));
		String row = calls.getUSerDataService(new String[]{"username"}, new String[]{user}, "user_info");
		assertEquals("Asha", calls.getValueFromJSON(row, "name"));
		assertEquals("919800011122", calls.getValueFromJSON(row, "phone"));

		assertTrue(calls.UpdateStatusCallerTune(user, "false", "visible"));
		row = calls.getUSerDataService(new String[]{"username"}, new String[]{user}, "user_info");
		assertEquals("false", calls.getValueFromJSON(row, "visible"));

		assertTrue(calls.DeleteDataForUserService(user, "username", "user_info"));
		assertEquals("{}", calls.getUSerDataService(new String[]{"username"}, new String[]{user}, "user_info"));
	}

	@Test
	public void aNameWithASpaceAndAnAmpersandIsKeptAsGiven() {
		ServiceCalls calls = new ServiceCalls(RuntimeEnvironment.getApplication());
		String user = "sc" + System.nanoTime();
		assertTrue(calls.InsertDataForUserService(user, "Asha Rao & Co", "asha@mail.example", "India", "reg-1",
				"919800011122", "my%20tune.mp3", "remote.mp3", "true", "0", "false", "true", "none", "false"));
		String row = calls.getUSerDataService(new String[]{"username"}, new String[]{user}, "user_info");
		assertEquals("Asha Rao & Co", calls.getValueFromJSON(row, "name"));
		assertEquals("my tune.mp3", calls.getValueFromJSON(row, "localpath"));
	}

	@Test
	public void indianLineNumberLosesOnlyItsCountryCode() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+919123456789");
		assertEquals("9123456789", ServiceCalls.getUserphoneno(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void unknownRowIsNotFound() {
		ServiceCalls calls = new ServiceCalls(RuntimeEnvironment.getApplication());
		String row = calls.getUSerDataService(new String[]{"phone"}, new String[]{"000"}, "user_info");
		assertEquals("", calls.getValueFromJSON(row, "username"));
		assertFalse(calls.UpdateNewCallerTune("nobody" + System.nanoTime(), "x.mp3"));
	}

	@Test
	public void wringLinksNameTheUploadAndJukeboxHosts() {
		ServiceCalls calls = new ServiceCalls(RuntimeEnvironment.getApplication());
		assertEquals("http://upload.example:8080/FileUpload/FileUpload", calls.getWringLinks("upload"));
		assertEquals("", calls.getWringLinks("nosuchlink"));
	}
}
