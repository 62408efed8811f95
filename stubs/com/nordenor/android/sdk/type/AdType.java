// Stand-in for the AdClient SDK's AdType (no registry serves the SDK).
package com.nordenor.android.sdk.type;

/** Ad formats. */
public enum AdType {
    INTERSTITIAL
}
