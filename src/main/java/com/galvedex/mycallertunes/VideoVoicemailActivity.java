/*
 * Shows a downloaded profile picture as a screen background and then closes itself. onCreate
 * starts a worker thread that calls getFBpic. getFBpic starts loadImageTask and blocks until the
 * task returns a Bitmap or null. Back on the main thread, the bitmap fills the picview layout, and
 * a Handler schedules finish() after 3000 ms, or after 1 ms when no picture arrived.
 */
package com.galvedex.mycallertunes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoVoicemailActivity extends Activity {

	/**
	 * Replaced on every getFBpic call, so it only ever refers to the most recent download.
	 */
	private loadImageTask mLoadImageTask = null;

	/**
	 * Blocks its calling thread until the download ends, which is why onCreate calls it from a
	 * worker thread. Any exception, including interruption or a failure inside the task, leaves
	 * the result null.
	 */
	public Bitmap getFBpic(String FB_ID) {
		Bitmap mBitmap = null;
		try {

			mLoadImageTask = new loadImageTask();
			String mURL = "https://graph.facebook.com/" + FB_ID
					+ "/picture?width=400&height=400";
			mLoadImageTask.execute(mURL);
			// get() returns the value doInBackground produced; it does not wait for onPostExecute.
			mBitmap = mLoadImageTask.get();
		} catch (Exception e) {
		}
		return mBitmap;
	}

	public class loadImageTask extends
			AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... args) {

			Bitmap bitmap = null;
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(
						args[0]).openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();

				bitmap = BitmapFactory.decodeStream(input);
				// Returning inside try still runs the finally block, so the connection is closed
				// only after the stream has been fully decoded.
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (connection != null)
					connection.disconnect();
			}
			return bitmap;
		}

		/**
		 * Only delegates to the superclass; the bitmap reaches the caller through get() instead.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			try {
				super.onPostExecute(bitmap);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The picture id is read from the "number" intent extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_voicemail);

		final String incNumber = getIntent().getStringExtra("number");
		// The download runs off the main thread. Once it ends, the code below runs on the main thread.
		new Thread(new Runnable() { public void run() {
		final Bitmap mBitmap = getFBpic(incNumber);
		runOnUiThread(new Runnable() { public void run() {
		// 1 ms means the activity closes almost at once when there is no picture; 3000 keeps a
		// shown picture up for three seconds.
		int timeInMills = 1;
		LinearLayout image = (LinearLayout) findViewById(R.id.picview);

		if (mBitmap != null) {
			timeInMills = 3000;
			image.setBackground(new BitmapDrawable(getResources(), mBitmap));
		}

		// Created on the main thread through runOnUiThread, so finish() runs on the main looper.
		new Handler().postDelayed(new Runnable() {
			public void run() 
			{
				try {
					finish();

				} catch (Exception e) {

				}
			}
		}, timeInMills);
		}});
		}}).start();

	}

}
