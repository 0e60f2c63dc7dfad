package com.galvedex.mycallertunes;

import android.app.Activity;

public class CallActivity extends Activity {
}
