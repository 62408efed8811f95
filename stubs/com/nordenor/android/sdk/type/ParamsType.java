// Stand-in for the AdClient SDK's ParamsType (no registry serves the SDK).
package com.nordenor.android.sdk.type;

/** Configuration keys of an AdClient ad view. */
public enum ParamsType {
    AD_PLACEMENT_KEY, ADTYPE, AD_SERVER_URL, VIEW_BACKGROUND, TEXT_ALIGN, REFRESH_INTERVAL, CUSTOM
}
