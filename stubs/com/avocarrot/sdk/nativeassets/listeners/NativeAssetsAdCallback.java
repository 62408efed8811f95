// Stand-in for the Avocarrot SDK's NativeAssetsAdCallback (no registry serves the SDK).
package com.avocarrot.sdk.nativeassets.listeners;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

/** Callbacks of an Avocarrot native assets ad. */
public interface NativeAssetsAdCallback {

    void onAdLoaded(NativeAssetsAd ad, NativeAssets assets);

    void onAdFailed(NativeAssetsAd ad, ResponseStatus status);

    void onAdOpened(NativeAssetsAd ad);

    void onAdClicked(NativeAssetsAd ad);
}
