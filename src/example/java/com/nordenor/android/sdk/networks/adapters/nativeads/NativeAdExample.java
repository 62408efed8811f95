/*
 * Drives each native ad adapter the way the SDK would and prints the result, first for the Appnext
 * adapter and then for the Avocarrot one. For each network the test wraps a PrintingListener in an
 * AdClientNativeAd and builds the adapter for that ad. It then hands the network's ad data to
 * deliverNext, calls load, idles the main looper and prints the ad's assets. The listener prints
 * every callback the adapter forwards while the looper runs, so a network's callback lines come
 * before its asset lines. Both adapters are destroyed only after both have printed.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.appnext.nativeads.NativeAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdListener;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the AdClient SDK's part for each native adapter: builds it for an Activity, loads, lets the network
 * stand-in deliver an ad, and prints the assets the adapter filled and the callbacks it forwarded.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {

    @Test
    public void printFilledAssets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdClientNativeAd appnextAd = new AdClientNativeAd(new PrintingListener("Appnext"));
        AppnextNativeAdAdapter appnext = new AppnextNativeAdAdapter(activity, appnextAd, "appnext-placement");
        NativeAd.deliverNext("Speed Test", "Measure your connection", "Tools", "4.6", "Install",
                "https://ads.example/appnext/icon.png", "https://ads.example/appnext/wide.png", null);
        appnext.load(activity);
        // Runs the messages queued on the paused main looper, so anything the adapter posted
        // during load has reached the ad and the listener before the assets are read.
        shadowOf(Looper.getMainLooper()).idle();
        printAssets("Appnext", appnextAd);

        AdClientNativeAd avocarrotAd = new AdClientNativeAd(new PrintingListener("Avocarrot"));
        AvocarrotNativeAdAdapter avocarrot = new AvocarrotNativeAdAdapter(activity, avocarrotAd, "avocarrot-placement");
        // Built with an icon image of 128 by 128, a main image of 1200 by 628, a null third
        // argument, three texts and a rating of 4.5.
        NativeAssetsAdPool.deliverNext(new NativeAssets(
                new NativeAssets.Image("https://ads.example/avocarrot/icon.png", 128, 128),
                new NativeAssets.Image("https://ads.example/avocarrot/main.png", 1200, 628),
                null, "Photo Editor", "Edit photos in seconds", "Get it", new NativeAssets.Rating(4.5)));
        avocarrot.load(activity);
        shadowOf(Looper.getMainLooper()).idle();
        printAssets("Avocarrot", avocarrotAd);

        appnext.destroy();
        avocarrot.destroy();
    }

    private static void printAssets(String network, AdClientNativeAd ad) {
        System.out.println(network + " assets:");
        // Reads the six asset types in this fixed order; an image asset prints as its url and any
        // other value through string concatenation, so a null asset prints as null.
        for (AssetType type : new AssetType[] {AssetType.TITLE_TEXT, AssetType.DESCRIPTION_TEXT,
                AssetType.CALL_TO_ACTION_TEXT, AssetType.RATING, AssetType.ICON_IMAGE, AssetType.MAIN_IMAGE}) {
            Object asset = ad.getAsset(type);
            System.out.println("  " + type + ": " + (asset instanceof ImageAsset ? ((ImageAsset) asset).url : asset));
        }
    }

    /** Prints each callback an adapter forwards. */
    private static class PrintingListener extends AbstractNativeAdListener {
        /**
         * Prefixes every printed line, so the output of the two networks can be told apart.
         */
        private final String network;

        PrintingListener(String network) {
            this.network = network;
        }

        public void onReceivedAd(Context context, AdClientNativeAd nativeAd, boolean isFilled) {
            System.out.println(network + " callback: onReceivedAd(filled=" + isFilled + ")");
        }

        public void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd) {
            System.out.println(network + " callback: onFailedToReceiveAd");
        }

        public void onFailedToReceiveAdWithMessage(Context context, AdClientNativeAd nativeAd, String message) {
            System.out.println(network + " callback: onFailedToReceiveAdWithMessage(" + message + ")");
        }

        public void onClickedAd(Context context, AdClientNativeAd nativeAd) {
            System.out.println(network + " callback: onClickedAd");
        }

        public void onImpression(Context context, AdClientNativeAd nativeAd) {
            System.out.println(network + " callback: onImpression");
        }
    }
}
