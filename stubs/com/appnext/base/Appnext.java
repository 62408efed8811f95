// Stand-in for the Appnext SDK's Appnext class (no registry serves the SDK).
package com.appnext.base;

import android.content.Context;

/** Appnext SDK start-up; the stand-in has nothing to start. */
public class Appnext {

    public static void init(Context context) {
    }
}
