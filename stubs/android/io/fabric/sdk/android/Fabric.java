// Stand-in for Fabric: with(...) does nothing (no crash reports are sent).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
