// Stand-in for the AdClient SDK's AdClientNativeAdBinder (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads;

/** Binds native ad views by kind. */
public class AdClientNativeAdBinder {

    /** Kinds of view in a native ad layout. */
    public enum ViewType {
        MEDIA_VIEW, PRIVACY_ICON_IMAGE_VIEW
    }
}
