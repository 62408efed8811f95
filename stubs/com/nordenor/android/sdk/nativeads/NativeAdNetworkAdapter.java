// Stand-in for the AdClient SDK's NativeAdNetworkAdapter (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;

/** Base of a network's native ad adapter: fills the AdClientNativeAd's assets and reports to its listener. */
public abstract class NativeAdNetworkAdapter {
    protected AbstractNativeAdListener abstractNativeAdListener;
    private final AdClientNativeAd nativeAd;
    private boolean destroyed;
    private boolean showedMinimalTimeFromSupportNetwork;
    private boolean impressionsSentBySupportNetwork;
    private boolean supportNetworkHasPrivacyIcon;

    public NativeAdNetworkAdapter(AdNetworkType adNetworkType, Context context, AdClientNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.abstractNativeAdListener = nativeAd.listener;
    }

    protected abstract void load(Context context) throws Exception;

    protected abstract void prepareView(View adClientContainerView);

    public abstract boolean isHasOwnMediaViewLogic();

    public abstract boolean waitForShowedMinimalTimeFromSupportNetwork();

    public void destroy() {
        destroyed = true;
    }

    protected AdClientNativeAd getNativeAd() {
        return nativeAd;
    }

    /** Runs the callback unless this adapter was destroyed. */
    protected void executeIfNativeAdAlive(Runnable runnable) {
        if (!destroyed)
            runnable.run();
    }

    protected void addImageAsset(AssetType type, ImageAsset asset) {
        nativeAd.assets.put(type, asset);
    }

    protected void addTextAsset(AssetType type, String text) {
        nativeAd.assets.put(type, text);
    }

    protected void addVideoAsset(VideoAsset asset) {
        nativeAd.videoAsset = asset;
    }

    protected void setShowedMinimalTimeFromSupportNetwork(boolean value) {
        showedMinimalTimeFromSupportNetwork = value;
    }

    protected void setImpressionsSentBySupportNetwork(boolean value) {
        impressionsSentBySupportNetwork = value;
    }

    protected void setSupportNetworkHasPrivacyIcon(boolean value) {
        supportNetworkHasPrivacyIcon = value;
    }
}
