/*
 * Provides an InCallService for API 23 and later whose callbacks do no work: onCreate and onBind
 * only defer to the base class, and new calls and audio-state changes are ignored.
 */
package com.galvedex.mycallertunes;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

@TargetApi(Build.VERSION_CODES.M)
public class IncallMycallerTunesService extends InCallService {
	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onCallAdded(Call call) {

	}

	@Override
	public void onCallAudioStateChanged(CallAudioState state) {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);

	}

}
