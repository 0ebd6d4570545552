// Stand-in for Firebase's InstanceIdResult: holds the push token made by FirebaseInstanceId.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mToken;

    public InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
