// Stand-in for Google Play services' Status: the message of a failed address search.
package com.google.android.gms.common.api;

public final class Status {

    private final String mStatusMessage;

    public Status(String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
