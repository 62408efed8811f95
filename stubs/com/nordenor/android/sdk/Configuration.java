// Stand-in for the AdClient SDK's Configuration (no registry serves the SDK).
package com.nordenor.android.sdk;

/** SDK build settings; the stand-in is never a debug build. */
public class Configuration {

    public static boolean isDebug() {
        return false;
    }
}
