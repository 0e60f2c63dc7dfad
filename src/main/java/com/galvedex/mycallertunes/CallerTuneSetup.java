package com.galvedex.mycallertunes;

import android.app.Activity;

public class CallerTuneSetup extends Activity {
}
