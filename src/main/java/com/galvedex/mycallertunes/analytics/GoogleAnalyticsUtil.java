/*
 * Sends Google Analytics hits, and some Firebase Analytics events, through one shared instance
 * obtained from getInstance. initGoogleAnalytics has to run first: it stores the context and
 * builds the tracker in static fields that the other send methods read, so calling them earlier
 * finds those fields null. Screen views, events, user ids, custom dimensions and exceptions go out
 * as hits, most of them on that stored tracker.
 */
package com.galvedex.mycallertunes.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvedex.mycallertunes.R;

public class GoogleAnalyticsUtil {
  public static final String TAG = "GoogleAnalyticsUtil";

  /**
   * Static, so they are shared by every caller and replaced each time initGoogleAnalytics runs.
   */
  private static Context mContext;
  private static GoogleAnalytics analytics;
  private static Tracker mTracker;


  private void googleAnalyticsUtil() {
  }

  /**
   * The nested holder class builds its instance when that class is first accessed, so each call
   * returns the same object.
   */
  public static GoogleAnalyticsUtil getInstance() {
    return InnergoogleAnalyticsUtil.INSTANCE;
  }

  public Tracker initGoogleAnalytics(Context context) {
    mContext = context;
    analytics = GoogleAnalytics.getInstance(context);
    mTracker = analytics.newTracker(R.xml.app_tracker);
    mTracker.enableAutoActivityTracking(true);
    return mTracker;
  }

  public GoogleAnalytics getGaInstance() {
    return analytics;
  }

  public Tracker getGaTrackerForGA() {
    return mTracker;
  }

  /**
   * Sends on the tracker passed in, not the stored one, and leaves the screen name set on it for
   * its later hits.
   */
  public void sendScreenNameForGA(String name, Tracker mTracker) {
    mTracker.setScreenName(name);
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  public void sendEventValueforGA(String category, String action, String label) {
    mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
        .setLabel(label).build());
  }

  /**
   * Each send has its own try block and errors are dropped, so a failing hit still lets the
   * Firebase event go out. For example, action play with label intro logs Firebase event
   * play-intro with bundle entry play=intro.
   */
  public void sendEventValueforGA(Tracker tracker, String category, String action, String label) {
    try {
      tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
          .setLabel(label).build());
    } catch (Exception e) {
    }

    try {
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
      Bundle bundle = new Bundle();
      bundle.putString(action, label);
      firebaseAnalytics.logEvent(action + "-" + label, bundle);
    } catch (Exception e) {
    }
  }

  public void sendUseridInfoForGA(String userId, String category, String action) {
    // &uid stays set on the tracker, so it also goes out on later hits, not just this event.
    mTracker.set("&uid", userId);
    mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
  }

  public void sendCustomDimensionsForGA(String screenName, int customDimensionInd,
      String customDimension) {
    mTracker.setScreenName(screenName);
    mTracker.send(new HitBuilders.ScreenViewBuilder()
        .setCustomDimension(customDimensionInd, customDimension).build());
  }

  public void sendExceptionForGA(String className, String methodName, boolean isFatal) {
    mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(className + ":" + methodName)
        .setFatal(isFatal).build());
  }

  /**
   * A thread safe Singleton with holder type
   */
  private static class InnergoogleAnalyticsUtil {
    private static final GoogleAnalyticsUtil INSTANCE = new GoogleAnalyticsUtil();
  }
}
