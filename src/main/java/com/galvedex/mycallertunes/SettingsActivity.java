package com.galvedex.mycallertunes;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
