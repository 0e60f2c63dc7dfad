package com.galvedex.mycallertunes;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The switches that the receiver, the drawer and the push service read from the default
 * preferences: example_checkbox (tunes on), example_checkbox_randomtunes and
 * notifications_new_message.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
