package com.galvedex.mycallertunes;

import android.app.Activity;

public class HomeActivity extends Activity {
}
