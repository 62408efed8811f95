// Stand-in for the Appnext SDK's NativeAdListener (no registry serves the SDK).
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

/** Callbacks of an Appnext native ad. */
public interface NativeAdListener {

    void onAdLoaded(NativeAd ad);

    void onError(NativeAd ad, AppnextError error);

    void onAdClicked(NativeAd ad);

    void adImpression(NativeAd ad);
}
