/*
 * Stand-in for Fabric, a remote crash-reporting service that is not rebuilt here: with() lets
 * the app start and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
