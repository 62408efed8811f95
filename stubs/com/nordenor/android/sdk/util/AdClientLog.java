// Stand-in for the AdClient SDK's AdClientLog (no registry serves the SDK).
package com.nordenor.android.sdk.util;

import android.util.Log;

/** SDK debug log. */
public class AdClientLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
