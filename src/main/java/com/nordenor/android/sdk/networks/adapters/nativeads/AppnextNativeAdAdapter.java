/*
 * Adapts the Appnext native-ad SDK to the shared native-ad adapter base class. load initializes
 * Appnext and then, inside a runnable posted through postRunnableInUIThread, creates the NativeAd,
 * attaches a listener and requests an ad. The listener copies the returned fields into text, image
 * and video assets and relays load, error, click and impression events to
 * abstractNativeAdListener. prepareView may only run after that posted runnable has assigned
 * nativeAd, because it dereferences the field without a check. It then inserts an Appnext view
 * into the container and registers clickable views on it.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.view.View;

import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class AppnextNativeAdAdapter extends NativeAdNetworkAdapter {

    /**
     * Assigned only inside the posted runnable in load and cleared by destroy, so it is null
     * before loading and after destruction.
     */
    private NativeAd nativeAd;
    private String placementId;
    private NativeAdView nativeAdView;

    public AppnextNativeAdAdapter(Context context, AdClientNativeAd adClientNativeAd, String placementId) throws Exception {
        super(AdNetworkType.APPNEXT, context, adClientNativeAd);
        this.placementId = placementId;
    }

    @Override
    protected void load(final Context context) throws Exception {
        // Appnext.init runs on the calling thread, while the NativeAd is constructed later in the
        // posted runnable.
        Appnext.init(context);

        getNativeAd().postRunnableInUIThread(new Runnable() {
            @Override
            public void run() {
                // Initialize Ad Appnext NativeAd
                nativeAd = new NativeAd(context, placementId);

                nativeAd.setPrivacyPolicyColor(1);
                nativeAd.setPrivacyPolicyPosition(1);
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onAdLoaded(final NativeAd ad) {
                        // Each callback body runs through executeIfNativeAdAlive rather than
                        // directly on the SDK's callback.
                        executeIfNativeAdAlive(new Runnable() {
                            @Override
                            public void run() {
                                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdLoaded");
                                // Only URLs are read from the Appnext ad, so both image assets are
                                // created with width and height 0.
                                addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(ad.getIconURL(), 0, 0));
                                addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(ad.getWideImageURL(), 0, 0));
                                addTextAsset(AssetType.TITLE_TEXT, ad.getAdTitle());
                                addTextAsset(AssetType.SUBTITLE_TEXT, ad.getCategories());
                                addTextAsset(AssetType.DESCRIPTION_TEXT, ad.getAdDescription());
                                addTextAsset(AssetType.RATING, ad.getStoreRating());
                                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, ad.getCTAText());
                                // The video asset is added only for a non-blank URL, so a URL of "
                                // " trims to empty and no video asset is added.
                                if (ad.getVideoUrl() != null && !ad.getVideoUrl().trim().isEmpty())
                                    addVideoAsset(new VideoAsset(ad.getVideoUrl(), 0, 0));

                                // Assets are all added before onReceivedAd, so the listener sees
                                // the complete set.
                                abstractNativeAdListener.onReceivedAd(context, getNativeAd(), true);
                            }
                        });
                    }

                    @Override
                    public void onError(final NativeAd ad, final AppnextError appnextError) {
                        executeIfNativeAdAlive(new Runnable() {
                            @Override
                            public void run() {
                                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onError :  " + appnextError + ", ErrorMessage: " + appnextError.getErrorMessage());
                                // The AppnextError is logged but not passed on; the listener
                                // receives only the failure.
                                abstractNativeAdListener.onFailedToReceiveAd(context, getNativeAd());
                            }
                        });
                    }

                    @Override
                    public void onAdClicked(final NativeAd ad) {
                        executeIfNativeAdAlive(new Runnable() {
                            @Override
                            public void run() {
                                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdClicked");
                                abstractNativeAdListener.onClickedAd(context, getNativeAd());
                            }
                        });
                    }

                    @Override
                    public void adImpression(final NativeAd ad) {
                        executeIfNativeAdAlive(new Runnable() {
                            @Override
                            public void run() {
                                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: adImpression");
                                // Both support-network flags are set before onImpression is
                                // called, so code the listener triggers already sees them as true.
                                setShowedMinimalTimeFromSupportNetwork(true);
                                setImpressionsSentBySupportNetwork(true);
                                abstractNativeAdListener.onImpression(context, getNativeAd());
                            }
                        });
                    }
                });

                NativeAdRequest nativeAdRequest = new NativeAdRequest();

                // Without a native ad or param parser the request keeps no category set; a null
                // from getCategory is passed through unchanged.
                if (getNativeAd() != null && getNativeAd().getParamParser() != null)
                    nativeAdRequest.setCategories(getCategory(getNativeAd().getParamParser().getTargetingParams()));

                nativeAdRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.ALL);
                nativeAdRequest.setCreativeType(NativeAdRequest.CreativeType.ALL);
                nativeAdRequest.setVideoLength(NativeAdRequest.VideoLength.LONG);
                nativeAdRequest.setVideoQuality(NativeAdRequest.VideoQuality.HIGH);

                nativeAd.loadAd(nativeAdRequest);
            }
        });
    }

    /**
     * Returns the first category in the collection's iteration order, found by copying it into an
     * ArrayList. For example, categories {"games", "news"} iterated in that order yield "games",
     * while a null or empty collection yields null.
     */
    private String getCategory(TargetingParams targetingParams) {
        if (targetingParams != null && targetingParams.getCategories() != null && targetingParams.getCategories().size() > 0)
            return new ArrayList<>(targetingParams.getCategories()).get(0);
        return null;
    }

    @Override
    protected synchronized void prepareView(View adClientContainerView) {
        // Any adapter view left from an earlier prepareView is removed first, so repeated calls do
        // not stack views in the container.
        AdClientNativeAdRenderer.removeAdNetworkAdView(adClientContainerView, true);

        nativeAdView = new NativeAdView(adClientContainerView.getContext());
        AdClientNativeAdRenderer.insertAdNetworkAdView(adClientContainerView, nativeAdView, true);

        View mediaViewObject = getNativeAd().getRenderer().getViewByType(adClientContainerView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        // A media view that was already prepared is reset before this ad is bound to the
        // container.
        if (mediaViewObject != null && mediaViewObject instanceof AdClientMediaView) {
            AdClientMediaView mediaView = (AdClientMediaView) mediaViewObject;
            if (mediaView.isPrepared())
                mediaView.reset();
        }

        if (getNativeAd() != null && getNativeAd().getRenderer() != null) {
            List<View> clickableViews = getNativeAd().getRenderer().getClickableViews(adClientContainerView);
            // Views are registered for clicks only when the renderer returns at least one.
            if (clickableViews != null && clickableViews.size() > 0)
                nativeAd.registerClickableViews(clickableViews);
        }

        // The NativeAdView is handed to the SDK after click registration and after it has been
        // inserted into the container.
        nativeAd.setNativeAdView(nativeAdView);
        // Marks the privacy icon as supplied by the network, matching the privacy-policy settings
        // applied in load.
        setSupportNetworkHasPrivacyIcon(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Nulling the field after destroying the SDK ad makes a second destroy call skip this
        // block.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return true;
    }

}
