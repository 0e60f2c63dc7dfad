/*
 * Runs CallerTuneSetup under Robolectric against one fake content provider registered for both the
 * contacts and the media authority. One test picks a tune for a contact row and checks, through
 * MyCallerTunesReceiver's lookup, that the copied file is found for the number and is gone after
 * the row's close icon is clicked. The other test checks search filtering, and that the toggle
 * writes the shared random-tunes preference.
 */
package com.galvedex.mycallertunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallerTuneSetupTest {

	/** The phone's contacts, and the picked song's name, as the two system providers give them. */
	public static class Phone extends QueryOnlyProvider {
		/**
		 * Media queries get a single display-name row, the column the screen reads to name the
		 * copy of the picked file; every other query gets two contacts with formatted numbers.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			if (uri.getAuthority().equals("media")) {
				MatrixCursor song = new MatrixCursor(new String[] {"_display_name"});
				song.addRow(new Object[] {"summer song.mp3"});
				return song;
			}
			MatrixCursor c = new MatrixCursor(new String[] {"display_name", "data1"});
			// These formats test the stripping of formatting: "+91 98765-43210" becomes
			// "+919876543210" and "(044) 2345 6789" becomes "04423456789".
			c.addRow(new Object[] {"Asha", "+91 98765-43210"});
			c.addRow(new Object[] {"Ravi", "(044) 2345 6789"});
			return c;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private CallerTuneSetup activity;
	private LinearLayout rows;

	@Before
	public void start() {
		Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Phone.class, "media");
		activity = Robolectric.buildActivity(CallerTuneSetup.class).setup().get();
		rows = activity.findViewById(R.id.contactlinearview);
	}

	private TextView text(int row, int id) {
		return rows.getChildAt(row).findViewById(id);
	}

	@Test
	public void pickedTuneIsTheOneTheReceiverFindsForThatNumberAndCloseRemovesIt() throws Exception {
		// With no search text, both contacts give a row each, sorted by name.
		assertEquals(2, rows.getChildCount());
		assertEquals("Asha\n+919876543210", text(0, R.id.description).getText().toString());
		rows.getChildAt(0).findViewById(R.id.icon_plus).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());

		Uri song = Uri.parse("content://media/external/audio/media/7");
		// The resolver serves three bytes for the picked song, so the copy in the music folder can
		// be checked by its length.
		shadowOf(app.getContentResolver()).registerInputStream(song, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(song));
		// Idling the main looper lets the result be delivered and the rows be rebuilt before the
		// checks run.
		shadowOf(Looper.getMainLooper()).idle();

		// The number as the dialer gives it, with or without the country code.
		String path = new MyCallerTunesReceiver().NumberCallerRingtone("+919876543210", app);
		assertEquals(path, new MyCallerTunesReceiver().NumberCallerRingtone("9876543210", app));
		assertEquals(3, Files.readAllBytes(new File(path).toPath()).length);
		assertEquals("summer song.mp3", text(0, R.id.callingtuneName).getText().toString());
		// Ravi was given no tune, so the lookup for his number returns null.
		assertNull(new MyCallerTunesReceiver().NumberCallerRingtone("04423456789", app));

		rows.getChildAt(0).findViewById(R.id.closeicon).performClick();
		assertNull(new MyCallerTunesReceiver().NumberCallerRingtone("+919876543210", app));
		assertEquals(activity.getString(R.string.CALLU_randomtune), text(0, R.id.callingtuneName).getText().toString());
	}

	@Test
	public void searchNarrowsTheRowsAndToggleIsTheReceiversRandomTunesSetting() {
		((TextView) activity.findViewById(R.id.searchcontact)).setText("ravi");
		activity.findViewById(R.id.searchcontactbutton).performClick();
		assertEquals(1, rows.getChildCount());
		assertEquals("Ravi\n04423456789", text(0, R.id.description).getText().toString());

		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("example_checkbox_randomtunes", true));
		// The click flips the switch from its default of true, and its listener commits false at
		// once.
		activity.findViewById(R.id.togglebutton).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("example_checkbox_randomtunes", true));
	}
}
