package com.galvedex.mycallertunes.service;

import android.telecom.Call;

import com.galvedex.mycallertunes.log.Loggable;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import io.reactivex.rxjava3.core.Observable;

/**
 * Holds the call being shown as static state, so every method acts on whichever call was passed
 * last to updateCall.
 */
public final class CallManager {

    private static final String LOG_TAG = "CallManager";

    public static final CallManager INSTANCE = new CallManager();
    private static final BehaviorSubject<GsmCall> subject;

    private static Call currentCall;

    static {
        subject = BehaviorSubject.create();
    }


    private CallManager() {

    }


    public final void acceptCall() {
        Loggable.log.debug(LOG_TAG,"acceptCall");
        Call call = currentCall;
        if (call != null) {
            // Answers with the video state the call reports, so a video call is answered as video.
            call.answer(call.getDetails().getVideoState());
        }
    }

    /**
     * A ringing call is rejected; a call in any other state is disconnected.
     */
    public final void cancelCall() {
        Call call = currentCall;
        if (call != null) {
            if (call.getState() == Call.STATE_RINGING) {
                INSTANCE.rejectCall();
            } else {
                INSTANCE.disconnectCall();
            }
        }
    }

    public final void closeAndMoveToNewDialer() {
        Call call = currentCall;
        if (call != null) {
            int state = call.getState();
            // Exits the whole process only while the call is holding, active or disconnecting;
            // other states and a null call do nothing.
            if (state != Call.STATE_HOLDING && state != Call.STATE_ACTIVE && state != Call.STATE_DISCONNECTING) {
                INSTANCE.donothing();
            } else {
                System.exit(0);
            }
        }
    }

        private void disconnectCall(){

        Loggable.log.debug(LOG_TAG,"disconnectCall");
        Call call = currentCall;
        if (call != null) {
            call.disconnect();
        }
    }

        public final void donothing() {

    }

    /**
     * Toggles hold: a holding call is resumed, an active call is put on hold, and any
     * other state is left alone.
     */
    public final void holdCall() {
        Call call = currentCall;
        if (call != null) {
            int state = call.getState();
            if (state != Call.STATE_HOLDING) {
                if (state != Call.STATE_ACTIVE) {
                    INSTANCE.donothing();
                } else {
                    call.hold();
                }
            } else {
                call.unhold();
            }
        }
    }


    private void rejectCall() {
        Loggable.log.debug(LOG_TAG,"rejectCall");
        Call call = currentCall;
        if (call != null) {
            // Passing false rejects without sending a text reply, so the empty message is not
            // used.
            call.reject(false, "");
        }
    }

    public final void sendDTMF(char dtmf) {
        Call call = currentCall;
        if (call != null) {
            // Tones are played only on an active call; in other states the digit is only logged.
            if (call.getState() == Call.STATE_ACTIVE) {
                call.playDtmfTone(dtmf);
                Loggable.log.debug(LOG_TAG,"DTMF char is  " + dtmf);
                // The tone is stopped right after it starts, so each digit gives one short tone.
                call.stopDtmfTone();
            } else {
                INSTANCE.donothing();
                Loggable.log.debug(LOG_TAG,"DTMF char " + dtmf);
            }
        }
    }

    /**
     * A null call still clears currentCall, but only a non-null call is mapped and passed to
     * subject.
     */
    public final void updateCall(Call call) {
        currentCall = call;
        if (call != null) {
            subject.onNext(MappersKt.toGsmCall(call));
        }
    }

    public final Observable<GsmCall> updates() {
        return subject;
    }

}
