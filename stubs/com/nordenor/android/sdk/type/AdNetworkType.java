// Stand-in for the AdClient SDK's AdNetworkType (no registry serves the SDK).
package com.nordenor.android.sdk.type;

/** Ad networks an adapter can serve. */
public enum AdNetworkType {
    APPNEXT, AVOCARROT
}
