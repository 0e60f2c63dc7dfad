/*
 * Uploads a File passed in the intent to a link through NonFormFileUploader on a worker thread. It
 * reads the "stream", "name" and "uploadlink" extras, then builds a ServiceCalls on the new
 * thread. It sends the upload together with the value getEncryptedTime returns for the current
 * time in milliseconds. Exceptions on either thread are swallowed.
 */
package com.galvedex.mycallertunes;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

public class uploadFileToLocalService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart(Intent intent, int startId) {

        try {
            // File implements Serializable, which lets it travel as an intent extra.
            final File stream = (File) intent.getSerializableExtra("stream");
            final Context appContext = getApplicationContext();
            final String name = intent.getStringExtra("name");
            final String uploadlink = intent.getStringExtra("uploadlink");


            new Thread() {
                NonFormFileUploader uploader;
                ServiceCalls serviceCalls;

                @Override
                public void run() {
                    try {
                        uploader = new NonFormFileUploader();
                        serviceCalls=new ServiceCalls(appContext);
                        // getTimeInMillis is evaluated just before the upload, so the time sent
                        // reflects when the upload thread ran rather than when the intent arrived.
                        uploader.uploadFile(stream, name, uploadlink, appContext,serviceCalls.getEncryptedTime(serviceCalls.getTimeInMillis()));
                    } catch (Exception e) {
                    }
                }
            }.start();


        } catch (Exception e) {

        }
    }
}
