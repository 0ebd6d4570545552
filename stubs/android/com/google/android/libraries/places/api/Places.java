// Stand-in for Google Places' Places: initialize only records that it was called (no key is used).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean sInitialized;

    public static void initialize(Context context, String apiKey) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
