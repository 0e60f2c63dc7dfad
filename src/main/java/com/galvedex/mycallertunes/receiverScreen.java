/*
 * Reacts to the screen turning on by restarting background services. On ACTION_SCREEN_ON it stops
 * and restarts SyncContactsAndTunesService. Only when ServiceCalls.isWringtheDialer returns false,
 * it toggles NotificationListener off and on and starts NotificationCollectorMonitorService if not
 * running. Under the same condition it starts NotificationListener if not running, in the
 * foreground from API 26. Other actions are ignored, and every exception is swallowed.
 */
package com.galvedex.mycallertunes;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galvedex.mycallertunes.service.NotificationCollectorMonitorService;

public class receiverScreen extends BroadcastReceiver {


    /**
     * Sets the listener component to disabled and then back to enabled; DONT_KILL_APP keeps the
     * app process alive during both changes.
     */
    private void toggleNotificationListenerService(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Matches by fully qualified class name against getRunningServices. From API 26 that call
     * returns only the caller's own services.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass, Context c) {
        ActivityManager manager = (ActivityManager)
                c.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        try {
            // A null action throws here and falls into the outer catch. Screen-on broadcasts reach
            // only receivers registered at runtime.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

                Intent syncIntent = new Intent(context,
                        SyncContactsAndTunesService.class);
                // Stopping before starting gives the sync service a fresh start rather than
                // another start command to a running instance.
                context.stopService(syncIntent);

                syncIntent = new Intent(context, SyncContactsAndTunesService.class);
                syncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 26 this throws while the app is in the background; the restarts below
                // still run.
                try {
                    context.startService(syncIntent);
                } catch (Exception e) {
                }


                // Both notification branches are skipped whenever ServiceCalls.isWringtheDialer
                // returns true.
                if (!ServiceCalls.isWringtheDialer(context)) {
                    toggleNotificationListenerService(context);

                    //for checking notifictaion Access, wake up the service if it was killed
                    if (!isMyServiceRunning(NotificationCollectorMonitorService.class, context)) {

                        Intent serviceIntent = new Intent(context, NotificationCollectorMonitorService.class);
                        try {
                            context.startService(serviceIntent);
                        } catch (Exception e) {
                        }
                    }
                }

                if ( !isMyServiceRunning(NotificationListener.class, context)
                        && !ServiceCalls.isWringtheDialer(context)) {
                    ServiceCalls.toggleNotificationListenerService(context,true);
                    Intent notificationListenerIntent = new Intent(context, NotificationListener.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 a background app must use startForegroundService, and the
                        // started service must then call startForeground within a few seconds.
                        context.startForegroundService(notificationListenerIntent);
                    } else {
                        context.startService(notificationListenerIntent);
                    }

                }



            }

        } catch (Exception e) {

        }

    }

}
