package com.galvedex.mycallertunes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncContactsAndTunesService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
