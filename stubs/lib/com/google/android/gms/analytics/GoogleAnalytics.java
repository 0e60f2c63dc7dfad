// Stand-in for Google Play services Analytics (com.google.android.gms:play-services-analytics),
// which no registry serves: only the members the app calls; hits are sent nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
