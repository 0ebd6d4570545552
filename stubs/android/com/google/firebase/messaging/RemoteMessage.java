// Stand-in for Firebase's RemoteMessage: a push message made from its sender, data map and an
// optional notification body.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(String from, Map<String, String> data, String body) {
        mFrom = from;
        mData = data != null ? data : new HashMap<String, String>();
        mNotification = body != null ? new Notification(body) : null;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    /**
     * Only the body is kept; Firebase's Notification also has getTitle and other fields.
     */
    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
