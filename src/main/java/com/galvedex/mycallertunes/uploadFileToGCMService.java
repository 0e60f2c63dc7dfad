/*
 * Uploads a local file to cloud storage off the main thread. onStart reads the bucket name, object
 * name and local path from intent extras. A new thread opens the file and passes the stream, the
 * application context and the files directory path to CloudStorage.uploadFile. All errors are
 * swallowed.
 */
package com.galvedex.mycallertunes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvedex.mycallertunes.util.CloudStorage;

import java.io.FileInputStream;

public class uploadFileToGCMService extends Service {

	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		
		
		
		
	}
	/**
	 * Uses the legacy onStart callback. A null intent throws here and the outer catch ignores it.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		try
		{

		 final String bucketName=intent.getStringExtra("bucketName");
		 String uploadFileName=intent.getStringExtra("filename");
		 final String uploadFilePath=intent.getStringExtra("path");
		 new Thread() 
		    { 
		        @Override 
		        public void run() 
		        {
		        	try
		        	{
		        		FileInputStream fin=new FileInputStream(uploadFilePath);
		        		CloudStorage.uploadFile(bucketName, uploadFileName, fin, getApplicationContext(), getFilesDir().getPath());
		        		// The stream is closed only when uploadFile returns normally.
		        		fin.close();
		          	}		        		
		        	catch(Exception e)
		        	{
		        		
		        	}
		        } 
		    }.start(); 
	
		}
		catch(Exception e)
		{
			
		}
	}	
}
