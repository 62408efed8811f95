// Stand-in for the Appnext SDK's NativeAd (no registry serves the SDK).
package com.appnext.nativeads;

import android.content.Context;
import android.view.View;

import com.appnext.core.AppnextError;

import java.util.List;

/**
 * An Appnext native ad. No ad server exists: loadAd answers onError, unless deliverNext handed it an ad first.
 */
public class NativeAd {
    /**
     * Static, so one pending ad is shared by every NativeAd instance: the first loadAd takes it
     * and clears it, and each deliverNext serves exactly one load. The Appnext class has no such
     * shared slot.
     */
    private static String[] nextAd;
    private NativeAdListener listener;
    private String[] fields = new String[8];

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Test hook of the stand-in (not an Appnext member): the next loadAd delivers an ad with these fields
     * through onAdLoaded.
     */
    public static void deliverNext(String title, String description, String categories, String storeRating,
                                   String ctaText, String iconUrl, String wideImageUrl, String videoUrl) {
        nextAd = new String[] {title, description, categories, storeRating, ctaText, iconUrl, wideImageUrl, videoUrl};
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setPrivacyPolicyPosition(int position) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        if (nextAd == null) {
            listener.onError(this, new AppnextError("no ad"));
            return;
        }
        fields = nextAd;
        nextAd = null;
        listener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return fields[0];
    }

    public String getAdDescription() {
        return fields[1];
    }

    public String getCategories() {
        return fields[2];
    }

    public String getStoreRating() {
        return fields[3];
    }

    public String getCTAText() {
        return fields[4];
    }

    public String getIconURL() {
        return fields[5];
    }

    public String getWideImageURL() {
        return fields[6];
    }

    public String getVideoUrl() {
        return fields[7];
    }

    public void registerClickableViews(List<View> views) {
    }

    public void setNativeAdView(NativeAdView view) {
    }

    public void destroy() {
    }
}
