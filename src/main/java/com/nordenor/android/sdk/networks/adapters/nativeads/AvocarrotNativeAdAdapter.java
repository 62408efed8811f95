/*
 * Adapts the Avocarrot native-assets SDK to the shared native-ad adapter base class and accepts
 * only an Activity context. load forwards targeting data and test settings to Avocarrot, builds a
 * callback, and asks NativeAssetsAdPool on the UI thread for an ad. The callback stores the
 * returned NativeAssets in customModel, converts them into image and text assets through
 * fillNativeAd, and relays events to abstractNativeAdListener. prepareView binds the container
 * only when both nativeAssetsAd and customModel are set, that is, after a successful load. destroy
 * detaches the callback and views and clears both fields.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nordenor.android.sdk.Configuration;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.NativeAssetsConfig;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

import java.util.List;

public class AvocarrotNativeAdAdapter extends NativeAdNetworkAdapter {
    private String placementId;
    private NativeAssetsAd nativeAssetsAd;
    /**
     * Held in a field so the same callback instance is handed to the pool and is dropped again in
     * destroy.
     */
    private NativeAssetsAdCallback nativeAssetsAdCallback;
    /**
     * Set only by onAdLoaded; prepareView reads it to decide whether the AdChoice privacy icon
     * comes from the network.
     */
    private NativeAssets customModel;

    public AvocarrotNativeAdAdapter(Context context, AdClientNativeAd adClientNativeAd, String placementId) throws Exception {
        super(AdNetworkType.AVOCARROT, context, adClientNativeAd);
        this.placementId = placementId;

        // Construction fails for any context that is not an Activity or a subclass of one.
        if (!(context instanceof Activity))
            throw new Exception("Context not is instance of Activity");
    }

    @Override
    protected void load(final Context context) throws Exception {

        // The param parser is dereferenced without a null check; only the targeting params
        // themselves may be null.
        TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();

        if (targetingParams != null) {
            if (targetingParams.getBirthdayDate() != null)
                Avocarrot.setUserBirthday(targetingParams.getBirthdayDate());

            // Gender maps to MALE only for Gender.MALE; every other non-null value is sent as
            // FEMALE.
            if (targetingParams.getGender() != null)
                Avocarrot.setUserGender(targetingParams.getGender() == Gender.MALE ? com.avocarrot.sdk.mediation.Gender.MALE : com.avocarrot.sdk.mediation.Gender.FEMALE);

            if (targetingParams.getInterests() != null)
                Avocarrot.setUserInterests(targetingParams.getInterests());
        }

        // Test and debug modes are set only in test mode; otherwise neither Avocarrot setter is
        // called here.
        if (AbstractAdClientView.isTestMode()) {
            Avocarrot.setTestMode(AbstractAdClientView.isTestMode());
            Avocarrot.setDebugMode(Configuration.isDebug());
        }

        // Icon, main image and AdChoice icon are prefetched, which lets fillNativeAd copy their
        // drawables as well as their URLs.
        final NativeAssetsConfig.Builder config = new NativeAssetsConfig.Builder()
                .prefetchIcon(true)
                .prefetchImage(true)
                .prefetchAdChoiceIcon(true);

        nativeAssetsAdCallback = new NativeAssetsAdCallback() {
            @Override
            public void onAdLoaded(final NativeAssetsAd nativeAssetsAd, final NativeAssets nativeAssets) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdLoaded");
                        // customModel is stored before the assets are built and the listener is
                        // notified, so a prepareView triggered from onReceivedAd finds it set.
                        customModel = nativeAssets;
                        fillNativeAd(nativeAssets);

                        abstractNativeAdListener.onReceivedAd(context, getNativeAd(), true);
                    }
                });
            }

            @Override
            public void onAdFailed(final NativeAssetsAd nativeAssetsAd, final ResponseStatus responseStatus) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdFailed: " + (responseStatus!=null?responseStatus.toString():null));
                        // The failure message is the ResponseStatus text, or null when no status
                        // is given.
                        abstractNativeAdListener.onFailedToReceiveAdWithMessage(context, getNativeAd(), responseStatus!=null?responseStatus.toString():null);
                    }
                });
            }

            @Override
            public void onAdOpened(final NativeAssetsAd nativeAssetsAd) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdOpened");

                        // onAdOpened is the event treated as the impression here, setting both
                        // support-network flags before onImpression.
                        setShowedMinimalTimeFromSupportNetwork(true);
                        setImpressionsSentBySupportNetwork(true);

                        abstractNativeAdListener.onImpression(context, getNativeAd());
                    }
                });

            }

            @Override
            public void onAdClicked(final NativeAssetsAd nativeAssetsAd) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdClicked");
                        abstractNativeAdListener.onClickedAd(context, getNativeAd());
                    }
                });

            }
        };

        getNativeAd().postRunnableInUIThread(new Runnable() {
            @Override
            public void run() {
                // The returned ad is stored only once this posted runnable runs, so nativeAssetsAd
                // remains null until then.
                nativeAssetsAd = NativeAssetsAdPool.load(context, placementId, config, nativeAssetsAdCallback);
            }
        });
    }

    /**
     * Each present image becomes an ImageAsset with the network's URL, width, height and drawable.
     * The AdChoice image is taken from the AdChoice's icon and stored as PRIVACY_ICON_IMAGE.
     */
    private void fillNativeAd(NativeAssets nativeAssets) {
        // ICON
        if (nativeAssets.getIcon() != null) {
            ImageAsset iconAsset = new ImageAsset(nativeAssets.getIcon().getUrl(), nativeAssets.getIcon().getWidth(), nativeAssets.getIcon().getHeight());
            iconAsset.setDrawable(nativeAssets.getIcon().getDrawable());
            addImageAsset(AssetType.ICON_IMAGE, iconAsset);
        }

        // IMAGE
        if (nativeAssets.getImage() != null) {
            ImageAsset imageAsset = new ImageAsset(nativeAssets.getImage().getUrl(), nativeAssets.getImage().getWidth(), nativeAssets.getImage().getHeight());
            imageAsset.setDrawable(nativeAssets.getImage().getDrawable());
            addImageAsset(AssetType.MAIN_IMAGE, imageAsset);
        }

        // ADCHOICE
        if (nativeAssets.getAdChoice() != null) {
            ImageAsset adChoiceAsset = new ImageAsset(nativeAssets.getAdChoice().getIcon().getUrl(), nativeAssets.getAdChoice().getIcon().getWidth(), nativeAssets.getAdChoice().getIcon().getHeight());
            adChoiceAsset.setDrawable(nativeAssets.getAdChoice().getIcon().getDrawable());
            addImageAsset(AssetType.PRIVACY_ICON_IMAGE, adChoiceAsset);
        }

        // OTHER ASSETS
        addTextAsset(AssetType.TITLE_TEXT, nativeAssets.getTitle());
        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAssets.getText());
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAssets.getCallToAction());
        if (nativeAssets.getRating() != null) {
            // The rating is added only when present and is converted to text with String.valueOf.
            addTextAsset(AssetType.RATING, String.valueOf(nativeAssets.getRating().getValue()));
        }

    }

    @Override
    protected synchronized void prepareView(View adClientContainerView) {
        AdClientNativeAdRenderer.removeAdNetworkAdView(adClientContainerView, true);

        // Without a loaded ad and model nothing is registered, though any earlier adapter view has
        // already been removed.
        if (nativeAssetsAd != null && customModel != null) {
            View mediaViewObject = getNativeAd().getRenderer().getViewByType(adClientContainerView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
            if (mediaViewObject != null && mediaViewObject instanceof AdClientMediaView) {
                AdClientMediaView mediaView = (AdClientMediaView) mediaViewObject;
                if (mediaView.isPrepared())
                    mediaView.reset();
            }

            View adChoiceView = getNativeAd().getRenderer().getViewByType(adClientContainerView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
            if (adChoiceView != null) {
                // The privacy-icon flag is true only when the model has an AdChoice, but a bound
                // privacy view is registered for clicks either way.
                setSupportNetworkHasPrivacyIcon(customModel.getAdChoice() != null);
                nativeAssetsAd.registerAdChoiceViewForClick(adChoiceView);
            }

            List<View> clickViews = getNativeAd().getRenderer().getClickableViews(adClientContainerView);
            if (clickViews != null && !clickViews.isEmpty()) {
                nativeAssetsAd.registerViewsForClick(clickViews);
            }

            // Impressions are tracked on the whole container, not on a single child view.
            nativeAssetsAd.registerViewForImpression(adClientContainerView);
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        nativeAssetsAdCallback = null;
        if (nativeAssetsAd != null) {
            // The callback is detached before the views are unregistered and the ad is destroyed.
            nativeAssetsAd.setCallback(null);
            nativeAssetsAd.unregisterViews();
            nativeAssetsAd.destroy();
            nativeAssetsAd = null;
        }
        // Clearing the model makes any later prepareView skip registration.
        customModel = null;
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
