// Stand-in for the AdClient SDK's native ad listener (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads;

import android.content.Context;

/** Receives what a native network adapter forwards for its AdClientNativeAd. */
public abstract class AbstractNativeAdListener {

    public abstract void onReceivedAd(Context context, AdClientNativeAd nativeAd, boolean isFilled);

    public abstract void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd);

    public abstract void onFailedToReceiveAdWithMessage(Context context, AdClientNativeAd nativeAd, String message);

    public abstract void onClickedAd(Context context, AdClientNativeAd nativeAd);

    public abstract void onImpression(Context context, AdClientNativeAd nativeAd);
}
