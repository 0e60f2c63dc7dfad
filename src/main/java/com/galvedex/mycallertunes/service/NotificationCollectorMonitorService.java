/*
 * Runs a sticky background service that, once created, registers a screen-on receiver and then
 * checks whether the notification listener component is running in this same process. It scans the
 * system's list of running services for that component. If no entry matches both the component and
 * the current process id, it disables and then re-enables the component. No client can bind to the
 * service.
 */
package com.galvedex.mycallertunes.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.galvedex.mycallertunes.NotificationListener;
import com.galvedex.mycallertunes.receiverScreen;
import com.galvedex.mycallertunes.log.Loggable;

import java.util.List;

public class NotificationCollectorMonitorService extends Service implements Loggable {

    private static String TAG = NotificationCollectorMonitorService.class.getName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so onCreate and
        // the listener check run again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log.debug(TAG, "onCreate() called");
        // ACTION_SCREEN_ON reaches only receivers registered at run time: this one lives as long as the service.
        registerReceiver(new receiverScreen(), new IntentFilter(Intent.ACTION_SCREEN_ON));
        ensureCollectorRunning();
    }

    private void ensureCollectorRunning() {
        ComponentName collectorComponent = new ComponentName(this, NotificationListener.class);
        log.debug(TAG, "ensureCollectorRunning collectorComponent: " + collectorComponent);
        boolean collectorRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services, so the listener's entry cannot be cut
        // off by a size limit.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            log.debug(TAG, "ensureCollectorRunning() runningServices is NULL");
            return;
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                log.debug(TAG, "ensureCollectorRunning service - pid: " + service.pid + ", currentPID: " + android.os.Process.myPid() + ", clientPackage: " + service.clientPackage + ", clientCount: " + service.clientCount + ", clientLabel: " + ((service.clientLabel == 0) ? "0" : "(" + getResources().getString(service.clientLabel) + ")"));
                // A matching entry hosted by another process does not count. For example, an entry
                // with pid 1234 while myPid() is 5678 leaves the flag false.
                if (android.os.Process.myPid() == service.pid) {
                    collectorRunning = true;
                }
            }
        }
        if (collectorRunning) {
            log.debug(TAG, "ensureCollectorRunning: collector is running");
            return;
        }
        log.debug(TAG, "ensureCollectorRunning: collector not running, reviving...");
        toggleNotificationListenerService();
    }

    private void toggleNotificationListenerService() {
        log.debug(TAG, "toggleNotificationListenerService() called");
        ComponentName thisComponent = new ComponentName(this, NotificationListener.class);

        PackageManager pm = getPackageManager();
        // DONT_KILL_APP keeps this process alive while the listener's enabled state is switched
        // off and then back on.
        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
