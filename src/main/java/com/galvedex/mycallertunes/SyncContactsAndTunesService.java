package com.galvedex.mycallertunes;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Base64;

/**
 * Finds the phone's contacts that have a profile in user_info and keeps, for each, what the push
 * "sync#" handling keeps for one friend: "<user>", "<user>-localpath" and "<user>-visible" in
 * mycallertunes_remotetunes, the FCM id in mycallertunes_gcm, and the tune at
 * <dir>/MyCallerTunes/<user>.ctn. <user> is the friend's country code and number, the name their
 * tune has on the mirror. A start without "hardstart" is skipped within an hour of the last sync
 * (lastadsongsSync, which SyncAds resets to "0").
 */
public class SyncContactsAndTunesService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        SharedPreferences settings = getSharedPreferences("mycallertunes_settings", MODE_PRIVATE);
        String now = ServiceCalls.getCurrentTimeAndroid("GMT");
        long minutes = ServiceCalls.getDifferenceFromDatesInMinutes(settings.getString("lastadsongsSync", "0"), now);
        if ((intent == null || !intent.getBooleanExtra("hardstart", false)) && minutes >= 0 && minutes < 60) {
            stopSelf();
            return;
        }
        settings.edit().putString("lastadsongsSync", now).commit();
        new Thread() {
            @Override
            public void run() {
                try {
                    syncContacts();
                } catch (Exception e) {
                }
                stopSelf();
            }
        }.start();
    }

    private void syncContacts() {
        ServiceCalls serviceCalls = new ServiceCalls(getApplicationContext());
        SharedPreferences tunes = getSharedPreferences("mycallertunes_remotetunes", MODE_PRIVATE);
        SharedPreferences gcm = getSharedPreferences("mycallertunes_gcm", MODE_PRIVATE);
        // The push service's own download (FTP, mirror, then CloudStorage), run on this context.
        GCMNotificationIntentService push = new GCMNotificationIntentService() {{
            attachBaseContext(SyncContactsAndTunesService.this);
        }};
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        while (phones != null && phones.moveToNext()) {
            String number = phones.getString(0).replaceAll("[\\D]", "");
            if (number.length() < 1) {
                continue;
            }
            String row = serviceCalls.getUSerDataService(new String[]{"phone"}, new String[]{number}, "user_info");
            if (serviceCalls.getValueFromJSON(row, "username").length() < 1) {
                // saved as +<code><number>: the digits are the friend's user before Base64
                row = serviceCalls.getUSerDataService(new String[]{"username"},
                        new String[]{new String(Base64.encode(number.getBytes(), Base64.DEFAULT)).trim()}, "user_info");
            }
            String user = new String(Base64.decode(serviceCalls.getValueFromJSON(row, "username"), Base64.DEFAULT)).trim();
            if (user.length() < 1) {
                continue;
            }
            String path = serviceCalls.getValueFromJSON(row, "localpath");
            boolean changed = !path.equalsIgnoreCase(tunes.getString(user + "-localpath", ""));
            tunes.edit().putString(user, serviceCalls.getValueFromJSON(row, "remotepath"))
                    .putString(user + "-localpath", path)
                    .putString(user + "-visible", serviceCalls.getValueFromJSON(row, "visible")).commit();
            gcm.edit().putString(user, serviceCalls.getValueFromJSON(row, "regid")).commit();
            push.downloadFileFromGCS(user, changed);
        }
        if (phones != null) {
            phones.close();
        }
    }
}
