package com.galvedex.mycallertunes.service;

import android.telecom.Call;

public final class MappersKt {
    public static final GsmCall toGsmCall(Call call) {
        // Keeps only the scheme-specific part of the handle, for example "tel:5551234" gives
        // "5551234". A withheld number has no handle and gives "".
        return new GsmCall(toGsmCallStatus(call.getState()), call.getDetails().getHandle() == null ? "" : call.getDetails().getHandle().getSchemeSpecificPart());
    }

    private static GsmCall.Status toGsmCallStatus(int state) {
        switch (state) {
            case Call.STATE_DIALING:
                return GsmCall.Status.DIALING;
            case Call.STATE_RINGING:
                return GsmCall.Status.RINGING;
            case Call.STATE_HOLDING:
                return GsmCall.Status.HOLD;
            case Call.STATE_ACTIVE:
                return GsmCall.Status.ACTIVE;
            // Any state not listed, such as STATE_NEW or STATE_DISCONNECTING, maps to UNKNOWN.
            default:
                return GsmCall.Status.UNKNOWN;
            case Call.STATE_DISCONNECTED:
                return GsmCall.Status.DISCONNECTED;
            case Call.STATE_CONNECTING:
                return GsmCall.Status.CONNECTING;
        }
    }
}
