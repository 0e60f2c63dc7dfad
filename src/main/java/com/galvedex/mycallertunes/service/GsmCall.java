package com.galvedex.mycallertunes.service;

/**
 * A call as CallManager hands it on: its state and the number or name shown for it.
 */
public final class GsmCall {

    public enum Status {
        DIALING, RINGING, HOLD, ACTIVE, DISCONNECTED, CONNECTING, UNKNOWN
    }

    private final Status status;
    private final String displayName;

    public GsmCall(Status status, String displayName) {
        this.status = status;
        this.displayName = displayName;
    }

    public Status getStatus() {
        return status;
    }

    public String getDisplayName() {
        return displayName;
    }
}
