// Stand-in for the AdClient SDK's AdClientNativeAd (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads;

import android.os.Handler;
import android.os.Looper;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.TargetingParams;

import java.util.EnumMap;
import java.util.Map;

/** One native ad: holds the assets its network adapter fills and the listener the adapter reports to. */
public class AdClientNativeAd {
    final AbstractNativeAdListener listener;
    final Map<AssetType, Object> assets = new EnumMap<>(AssetType.class);
    VideoAsset videoAsset;
    private final ParamParser paramParser = new ParamParser();
    private final AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer();

    public AdClientNativeAd(AbstractNativeAdListener listener) {
        this.listener = listener;
    }

    public void postRunnableInUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public ParamParser getParamParser() {
        return paramParser;
    }

    public AdClientNativeAdRenderer getRenderer() {
        return renderer;
    }

    /** A text asset (String) or image asset (ImageAsset) the adapter added, or null. */
    public Object getAsset(AssetType type) {
        return assets.get(type);
    }

    public VideoAsset getVideoAsset() {
        return videoAsset;
    }

    /** Reads the ad's request parameters. */
    public static class ParamParser {
        private final TargetingParams targetingParams = new TargetingParams();

        public TargetingParams getTargetingParams() {
            return targetingParams;
        }
    }
}
