package com.galvedex.mycallertunes.service;

import kotlin.jvm.internal.Intrinsics;

import android.telecom.Call;

public final class MappersKt {
    public static final GsmCall toGsmCall(Call call) {
        Intrinsics.checkNotNullParameter(call, "<this>");
        // Keeps only the scheme-specific part of the handle, for example "tel:5551234" gives
        // "5551234". A withheld number has no handle and gives "".
        return new GsmCall(toGsmCallStatus(call.getState()), call.getDetails().getHandle() == null ? "" : call.getDetails().getHandle().getSchemeSpecificPart());
    }

    private static GsmCall.Status toGsmCallStatus(int state) {
        switch (state) {
            case 1:
                return GsmCall.Status.DIALING;
            case 2:
                return GsmCall.Status.RINGING;
            case 3:
                return GsmCall.Status.HOLD;
            case 4:
                return GsmCall.Status.ACTIVE;
            // Any state not listed, such as new (0) or disconnecting (10), maps to UNKNOWN.
            default:
                return GsmCall.Status.UNKNOWN;
            case 7:
                return GsmCall.Status.DISCONNECTED;
            case 9:
                return GsmCall.Status.CONNECTING;
        }
    }
}
