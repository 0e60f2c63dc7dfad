/*
 * Binds the in-call layout to CallManager's stream of call updates, so each call it emits rewrites
 * the name and status text, and sends every button press and keypad digit back to CallManager. The
 * subscription and a receiver for the "kill" broadcast are both set up in onCreate and both
 * released in onDestroy; after that, updates no longer reach this screen.
 */
package com.galvedex.mycallertunes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galvedex.mycallertunes.databinding.ActivityCallBinding;
import com.galvedex.mycallertunes.service.CallManager;
import com.galvedex.mycallertunes.service.GsmCall;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The in-call screen of the default-dialer path: shows the call that CallManager hands on and
 * passes its buttons to CallManager. WringCallService ends it with the "kill" broadcast.
 */
public class CallActivity extends Activity {

	private Disposable updatesDisposable;

	private final BroadcastReceiver killReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActivityCallBinding binding = ActivityCallBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// A call set before this screen opens shows at once, as DialerTest checks, so the first
		// emission can arrive during onCreate.
		updatesDisposable = CallManager.INSTANCE.updates().subscribe(new Consumer<GsmCall>() {
			public void accept(GsmCall call) {
				binding.textDisplayName.setText(call.getDisplayName());
				binding.textStatus.setText(call.getStatus().name());
			}
		});

		View.OnClickListener buttons = new View.OnClickListener() {
			public void onClick(View v) {
				// Buttons are told apart by identity. Of the six registered below, buttonHangup
				// and buttonHangupAlone match no branch, so both fall to cancelCall.
				if (v == binding.buttonAnswer)
					CallManager.INSTANCE.acceptCall();
				else if (v == binding.buttonHold)
					CallManager.INSTANCE.holdCall();
				else if (v == binding.buttonKeypad)
					binding.numberLayout.setVisibility(View.VISIBLE);
				else if (v == binding.buttonCloseDialer)
					CallManager.INSTANCE.closeAndMoveToNewDialer();
				else
					CallManager.INSTANCE.cancelCall();
			}
		};
		for (View button : new View[] { binding.buttonAnswer, binding.buttonHangup, binding.buttonHangupAlone,
				binding.buttonHold, binding.buttonKeypad, binding.buttonCloseDialer })
			button.setOnClickListener(buttons);

		// Each digit typed on the keypad goes out as a DTMF tone.
		binding.editTextNumber.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the newly inserted characters are sent. Typing "5" after "12" gives start 2
				// and count 1, so only '5' goes out, and a deletion (count 0) sends nothing.
				for (int i = start; i < start + count; i++)
					CallManager.INSTANCE.sendDTMF(s.charAt(i));
			}

			public void afterTextChanged(Editable s) {
			}
		});

		IntentFilter kill = new IntentFilter("kill");
		// From Android 13 the receiver is registered as not exported, so only broadcasts from this
		// app can end the screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(killReceiver, kill, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(killReceiver, kill);
	}

	@Override
	protected void onDestroy() {
		// Without these two calls the receiver would stay registered and later updates would still
		// write into this destroyed screen's views.
		unregisterReceiver(killReceiver);
		updatesDisposable.dispose();
		super.onDestroy();
	}
}
