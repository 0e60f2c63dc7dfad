/*
 * Watches posted notifications to detect when a phone call has become active, then stops
 * MyCallerTunesService. dumpIntent scans each notification's extras against a series of keywords:
 * ones stored in settings, dialing and incoming phrases, several active-call phrases and a vendor
 * in-call UI package. The results update public static flags that persist from one notification to
 * the next. For dialing or incoming calls, it also turns the notification title into a number and
 * stores it in static fields of MyCallerTunesReceiver. Stopping writes a preference flag, signals
 * the playback service to end and stops this service's own foreground state.
 */
package com.galvedex.mycallertunes;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.galvedex.mycallertunes.log.Loggable;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListener extends NotificationListenerService implements Loggable {

    private static String TAG = "com.galvedex.mycallertunes.NotificationListener";

    /**
     * Starts true before any callback runs. The connect and disconnect callbacks then keep it
     * current.
     */
    public static boolean boolIsNotiListnerRunning=true;
    /**
     * Hold the latest notification's dialing and incoming results. dumpIntent reads them to decide
     * whether an android.title match should capture a number, so they must be set before the title
     * scans.
     */
    public static boolean boolIsDialing = false;
    public static boolean boolIsIncoming = false;

    /**
     * Counts notifications that matched the vendor in-call UI package. It is reset on create, on
     * each start or bind, and whenever the general stop fires.
     */
    public static int iSamsungCallUIAppeared=0;
    /**
     * Once set, it blocks the general stop test in onNotificationPosted until onCreate resets it.
     * Only the dialing-then-ongoing path can stop playback after that.
     */
    public static boolean boolSamsungSpittingCallUiStates=false;
    /**
     * Latched true when a vendor in-call UI notification also matches the dialing keyword. It is
     * reset only in onCreate.
     */
    public static boolean boolSamsungIsDialing=false;

    /**
     * Compares the class name against every running service. Any exception while querying yields
     * false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        try{
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        catch (Exception e){}
        return false;
    }

    public void writeCloudLogs(final String strEnterLogMsg){

    }

    /**
     * Clears the stored log text by overwriting the "cloudlogs" key with an empty string in its
     * own preferences file.
     */
    public void resetCloudLogs(){
        Context context = getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences("mycallertunes_notification_cloudlogs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorCloudLog = sharedPref.edit();
        editorCloudLog.putString("cloudlogs", "");
        editorCloudLog.commit ();
    }

    // Returns true when a key or value of the notification extras matches the keyword;
    // for "android.title" it also records the dialed or incoming number.
    public boolean dumpIntent (Context context,Bundle extras, final String strMatchKeyword){

        if (extras != null) {

            // The first key that passes any test returns true, so later keys in the Bundle's
            // iteration order are not examined.
            for (String key : extras.keySet()) {
                // The logging, keyword and chronometer tests run only while MyCallerTunesService
                // is running. The dialing and incoming captures below run regardless.
                if(isMyServiceRunning(MyCallerTunesService.class)){
                    try {
                        if(key.toLowerCase().contains("android.text")
                                || key.toLowerCase().contains("chrono")
                                || extras.get(key).toString().toLowerCase().contains("incallui")) {
                            log.debug(TAG, "[" + key + "=" + extras.get(key) + "]");
                        }
                    }
                    catch (Exception e){}

                    try {
                        // The value's text is lowercased and searched for the keyword as given. A
                        // null value throws inside the try, and that test is skipped for the key.
                        if(extras.get(key).toString().toLowerCase().contains(strMatchKeyword))
                            return  true;
                    }
                    catch (Exception e){}
                    try {
                        // A chronometer key whose value contains "true" matches whatever keyword
                        // was asked for. While the service runs, every dumpIntent call on such a
                        // notification therefore returns true.
                        if (key.toLowerCase().contains("chronometer") && extras.get(key).toString().toLowerCase().contains("true")) {
                            log.debug(TAG, "[MATCHED " + key + "=" + extras.get(key) + "]");
                            return true;
                        }
                    }
                    catch (Exception e){}
                }
                try {
                    // Capture needs a current dialing result, a key containing the keyword and
                    // MyCallerTunesReceiver.isActionNewOutgoingRead still false. Storing a number
                    // sets that flag, so later titles are not captured.
                    if (boolIsDialing && key.toString().toLowerCase().contains(strMatchKeyword)
                            && MyCallerTunesReceiver.isActionNewOutgoingRead==false) {

                        // The title is looked up as a contact name, and "nomatch" falls back to
                        // the title's digits. For example, "+1 (555) 010" with no contact yields
                        // "1555010" and is stored. A title already made only of digits, such as
                        // "5550100", equals its result and is not stored.
                        if(strMatchKeyword.equalsIgnoreCase("android.title")){
                            String strDialedDisplayNameSame=extras.get(key).toString();
                            String strDialedNo=ServiceCalls.getContactNo(context, strDialedDisplayNameSame);

                            if(strDialedNo.equalsIgnoreCase("nomatch")) {
                                strDialedNo = strDialedDisplayNameSame.replaceAll("[^0-9]", "");
                            }
                            if(!strDialedDisplayNameSame.equalsIgnoreCase(strDialedNo)){
                                strDialedNo=strDialedNo.replaceAll("[^0-9]","");
                                MyCallerTunesReceiver.isActionNewOutgoingRead = true;
                                MyCallerTunesReceiver.outgoingPhoneNo=strDialedNo;
                            }
                        }
                        // Returns true for any key match here, even when no number was stored.
                        return true;
                    }
                }
                catch (Exception e){
                }
                try {
                    // Mirrors the dialing branch but writes incallServiceIncomingPhoneNo. It runs
                    // only while that field is empty, so the first captured number is kept.
                    if (boolIsIncoming && key.toString().toLowerCase().contains(strMatchKeyword)
                            && MyCallerTunesReceiver.incallServiceIncomingPhoneNo.length()==0) {

                        if(strMatchKeyword.equalsIgnoreCase("android.title")){
                            String strDialedDisplayNameSame=extras.get(key).toString();
                            String strDialedNo=ServiceCalls.getContactNo(context, strDialedDisplayNameSame);

                            if(strDialedNo.equalsIgnoreCase("nomatch")) {
                                strDialedNo = strDialedDisplayNameSame.replaceAll("[^0-9]", "");
                            }
                            if(!strDialedDisplayNameSame.equalsIgnoreCase(strDialedNo)){
                                strDialedNo=strDialedNo.replaceAll("[^0-9]","");
                                MyCallerTunesReceiver.incallServiceIncomingPhoneNo=strDialedNo;
                            }
                        }
                        return true;
                    }
                }
                catch (Exception e){
                }
            }
        }
        return false;
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Runs every check on each posted notification in a fixed order: stored keywords, then dialing
     * and incoming with title capture, then active-call phrases and vendor checks. Last, it
     * decides whether to stop playback. Any exception abandons the rest of the pass.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        try {

            Bundle extras = sbn.getNotification().extras;
            boolean boolFlagCloudNotify=false;
            String[] strarrFromCloud;
            String strFromCloud;

            try {
                SharedPreferences sharedPref = getSharedPreferences("mycallertunes_settings", Context.MODE_PRIVATE);
                strFromCloud = sharedPref.getString("notifystring", "");
                // The comma-separated "notifystring" setting lists extra keywords, which are not
                // trimmed, so "a, b" tests " b" with its leading space. The length check matters
                // because splitting "" gives one empty keyword, which would match any value.
                strarrFromCloud = strFromCloud.split(",");
                if(strFromCloud.length()>0) {
                    for(int icounter=0;icounter<strarrFromCloud.length;icounter++) {
                        boolFlagCloudNotify = dumpIntent(getApplicationContext(), extras, strarrFromCloud[icounter]);
                        if(boolFlagCloudNotify==true){
                            log.debug("mycallertunes", "Cloud notify stop for " + strarrFromCloud[icounter]);
                            break;
                        }
                    }
                }
            }
            catch (Exception e){}

            // Both flags must be assigned before the android.title scans, because dumpIntent reads
            // them to choose which number to capture.
            boolIsDialing = dumpIntent(getApplicationContext(), extras, "dialing");
            boolIsIncoming = dumpIntent(getApplicationContext(), extras, "incoming call");

            if(boolIsDialing) {
                dumpIntent(getApplicationContext(), extras, "android.title");
            }
            if(boolIsIncoming) {
                dumpIntent(getApplicationContext(), extras, "android.title");
            }
            boolean boolStop1 = false,boolStop2 = false,boolStop3= false, boolStop4= false;
            // Each phrase is tested separately. Any one of them can trigger the general stop
            // below, unless the latch is set.
            boolStop1 = dumpIntent(getApplicationContext(), extras, "ongoing call");

            boolStop2 = dumpIntent(getApplicationContext(), extras, "current call");

            boolStop3 = dumpIntent(getApplicationContext(), extras, "active call");

            boolStop4 = dumpIntent(getApplicationContext(), extras, "on call");

            boolean boolStopForSamsungDevices = false;

            boolStopForSamsungDevices =dumpIntent(getApplicationContext(), extras, "com.samsung.android.incallui");

            // The static count persists between notifications until a stop, a start or a bind
            // resets it.
            if(boolStopForSamsungDevices){
                iSamsungCallUIAppeared=iSamsungCallUIAppeared+1;
            }
            if(boolStopForSamsungDevices) {
                if (dumpIntent(getApplicationContext(), extras, "Dialing")) {
                    boolSamsungIsDialing = true;
                }

                // When dialing was seen earlier and an ongoing-call phrase now appears, playback
                // stops at once, whether or not the latch is set.
                if(boolSamsungIsDialing
                        && dumpIntent(getApplicationContext(), extras, "ongoing call")) {
                    stopplayingSongSerice();
                }
            }

            // A vendor in-call UI notification that is ongoing or follows dialing sets the latch,
            // and the general stop test no longer fires after that.
            if(boolStopForSamsungDevices && (boolStop1 ||  boolSamsungIsDialing) ) {
                boolSamsungSpittingCallUiStates=true;
            }


            log.debug(TAG, "Status in Notification listner is "+ boolStop1 + " - " + boolFlagCloudNotify + " - " + String.valueOf(iSamsungCallUIAppeared));

                // Stops when the latch is clear and any active-call phrase, a stored keyword or a
                // third vendor notification matched. For example, counts 1 and 2 wait, while 3
                // stops and resets the count to 0.
                if(!boolSamsungSpittingCallUiStates
                        &&(boolStop1 || boolStop2 == true || boolStop3 == true || boolStop4 == true
                        || boolFlagCloudNotify == true || iSamsungCallUIAppeared>2)) {
                    iSamsungCallUIAppeared=0;
                    stopplayingSongSerice();
                }
        }
        catch (Exception e){
        }
    }
    /**
     * requestRebind needs API 24, hence the version check. It asks the system to reconnect this
     * listener.
     */
    public void tryReconnectService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(getApplicationContext(),NotificationListener.class));
        }
    }
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onListenerDisconnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            log.debug(TAG, "NotiListner disconnected");
            // Records the lost connection before asking for a rebind, and onListenerConnected sets
            // it back to true.
            boolIsNotiListnerRunning=false;
            tryReconnectService();
        }
    }

    @Override
    public void onListenerConnected() {
        log.debug(TAG, "NotiListner connected");
        boolIsNotiListnerRunning=true;
        super.onListenerConnected();
    }

    /**
     * A running playback service is signalled to end, which also writes the flag. Otherwise only
     * the "readNotificationstatus" flag is written. Either way, this service then removes its
     * foreground notification and calls stopSelf.
     */
    public void stopplayingSongSerice(){
        if (isMyServiceRunning(MyCallerTunesService.class)){
            stopMycallertunesService();
        }
        else {
            Context context = getApplicationContext();
            SharedPreferences sharedPref = context.getSharedPreferences(
                    "mycallertunes_notificationlistner", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("readNotificationstatus", true);
            editor.commit();
        }

        //Now stop this service
        stopForeground(true);
        stopSelf();
    }

    /**
     * Commits the flag before signalling. On API 26 and later, the intent carrying the "end" extra
     * is delivered to the playback service's onStartCommand through startForegroundService. Older
     * versions call stopService directly.
     */
    public void stopMycallertunesService(){
        try {
            Context context = getApplicationContext();
            SharedPreferences sharedPref = context.getSharedPreferences(
                    "mycallertunes_notificationlistner", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("readNotificationstatus", true);
            editor.commit();

            Intent intent = new Intent(getApplicationContext(), MyCallerTunesService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("end", "end");
                startForegroundService(intent);
            }
            else {
                context.stopService(intent);
            }
        }
        catch (Exception e){}
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics outlive any one service instance in the process, so each new instance
        // clears them. The dialing and incoming flags are cleared in onStartCommand and onBind
        // instead.
        iSamsungCallUIAppeared=0;
        boolSamsungSpittingCallUiStates=false;
        boolSamsungIsDialing=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationForForegroundService();
        }
    }

    /**
     * Creates a high-importance channel and enters the foreground with an ongoing notification.
     * Both its tap and its action open HomeActivity with "stopsong" set to "true". Below API 26 a
     * bare Notification is used, and any exception leaves the service out of the foreground.
     */
    public void createNotificationForForegroundService() {

        Notification notification =null;

        try {
            NotificationManager manager;
            // The current time in milliseconds modulo 10000 falls between 0 and 9999. For example,
            // a time ending in 123456 gives 3456.
            int notifyID = (int)(System.currentTimeMillis() % 10000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel chan = new NotificationChannel("Wring_Notichannel_01", "Wring Notification Service", NotificationManager.IMPORTANCE_HIGH);
                Intent stopSong = new Intent(this, HomeActivity.class);
                stopSong.putExtra("stopsong", "true");
                // Request code 0 with the same target means repeated calls reuse one
                // PendingIntent, and FLAG_IMMUTABLE prevents other apps from altering its extras.
                PendingIntent stopPendingIntent = PendingIntent.getActivity(this, 0, stopSong, PendingIntent.FLAG_IMMUTABLE);

                manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Re-creating an existing channel keeps its original importance, so calling this
                // on every start or bind leaves the first settings in place.
                manager.createNotificationChannel(chan);

                String CHANNEL_ID = "Wring_Notichannel_01";

                notification = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ID)
                        .setOngoing(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(Notification.PRIORITY_MIN)
                        .setCategory("service")
                        .setContentIntent(stopPendingIntent)
                        .setContentText("Hear callertunes when you make a call!")
                        .addAction(R.mipmap.ic_launcher,"Stop Song",stopPendingIntent)
                        .build();

            }
            else {
                notification = new Notification();
            }
            startForeground(notifyID,notification);
        }
        catch (final Exception exg){

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            final String strEnd=intent.getStringExtra("end");
            if(strEnd!=null) {
                stopForeground(true);
                stopSelf();
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationForForegroundService();
                }

                log.debug(TAG, "Notification service on start");
                iSamsungCallUIAppeared=0;
                boolIsDialing = false;
                boolIsIncoming = false;
                getDeviceName();
            }
        }
        catch (Exception e){
        }
        super.onStartCommand(intent, flags, startId);

        return START_STICKY;
    }

    /**
     * Repeats the onStartCommand handling when the listener is bound, so the reset happens on both
     * paths. It then returns the base class binder, through which notifications are delivered.
     */
    @Override
    public IBinder onBind(Intent intent) {
        try {
            final String strEnd=intent.getStringExtra("end");
            if(strEnd!=null) {
                stopForeground(true);
                stopSelf();
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationForForegroundService();
                }

                log.debug(TAG, "Notification service on start");
                iSamsungCallUIAppeared=0;
                boolIsDialing = false;
                boolIsIncoming = false;
                getDeviceName();
            }
        }
        catch (Exception e){
        }
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        log.debug(TAG, "Notification service stopped");
        super.onDestroy();
    }

    /**
     * Joins the manufacturer, model, product and board in upper case, separated by single spaces.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String board = Build.BOARD;
        return (manufacturer.toUpperCase() + " " +  model.toUpperCase() + " " + product.toUpperCase() + " " + board.toUpperCase());
    }
}
