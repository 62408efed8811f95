// Stand-in for the Avocarrot SDK's NativeAssetsAd (no registry serves the SDK).
package com.avocarrot.sdk.nativeassets;

import android.view.View;

import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

import java.util.List;

/** A loaded Avocarrot native assets ad and the views it tracks. */
public class NativeAssetsAd {
    private NativeAssetsAdCallback callback;

    NativeAssetsAd(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    public void setCallback(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    public void registerAdChoiceViewForClick(View view) {
    }

    public void registerViewsForClick(List<View> views) {
    }

    public void registerViewForImpression(View view) {
    }

    public void unregisterViews() {
    }

    public void destroy() {
    }
}
