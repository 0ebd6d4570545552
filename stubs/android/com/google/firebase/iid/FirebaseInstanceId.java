// Stand-in for Firebase's FirebaseInstanceId: the push token is made and kept on the device
// (in memory while the app runs); deleteInstanceId drops it, so the next one is a new token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (mToken == null)
            mToken = UUID.randomUUID().toString();
        return new Task<>(new InstanceIdResult(mToken), null);
    }

    public synchronized void deleteInstanceId() {
        mToken = null;
    }
}
