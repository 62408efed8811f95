// Stand-in for the AdClient SDK's AbstractAdClientView (no registry serves the SDK).
package com.nordenor.android.sdk.view;

/** Base of the AdClient ad views; the stand-in never runs in test mode. */
public abstract class AbstractAdClientView {

    public static boolean isTestMode() {
        return false;
    }
}
