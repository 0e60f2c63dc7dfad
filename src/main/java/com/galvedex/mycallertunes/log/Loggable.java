package com.galvedex.mycallertunes.log;

import android.util.Log;

/**
 * Gives its implementers (and any caller, as Loggable.log) one logger backed by android.util.Log.
 */
public interface Loggable {

    Logger log = new Logger();

    final class Logger {

        private static final String TAG = "mycallertunes";

        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void error(String msg) {
            Log.e(TAG, msg);
        }
    }
}
