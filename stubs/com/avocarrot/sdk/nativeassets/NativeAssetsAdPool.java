// Stand-in for the Avocarrot SDK's NativeAssetsAdPool (no registry serves the SDK).
package com.avocarrot.sdk.nativeassets;

import android.content.Context;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

/** Loads Avocarrot native assets ads. No ad server exists: a load answers onAdFailed unless deliverNext handed it an ad. */
public class NativeAssetsAdPool {
    private static NativeAssets nextAssets;

    /** Test hook of the stand-in (not an Avocarrot member): the next load delivers these assets through onAdLoaded. */
    public static void deliverNext(NativeAssets assets) {
        nextAssets = assets;
    }

    public static NativeAssetsAd load(Context context, String placementId, NativeAssetsConfig.Builder config,
                                      NativeAssetsAdCallback callback) {
        NativeAssetsAd ad = new NativeAssetsAd(callback);
        NativeAssets assets = nextAssets;
        nextAssets = null;
        if (assets == null)
            callback.onAdFailed(ad, ResponseStatus.NO_FILL);
        else
            callback.onAdLoaded(ad, assets);
        return ad;
    }
}
