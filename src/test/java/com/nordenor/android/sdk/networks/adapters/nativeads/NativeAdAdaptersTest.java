/*
 * Checks that each native ad adapter copies the assets of the ad its network delivers into one
 * shared AdClientNativeAd, and reports the outcome through that ad's listener. Each test queues
 * one ad with the network's deliverNext, then loads twice. It drains the main looper after each
 * load, because the assertions only expect callbacks once queued work has run. The first load is
 * expected to fill the ad. The second load, with nothing queued, is expected to report a failure,
 * so the recorded list ends as a received entry followed by a failure entry.
 * AvocarrotNativeAdAdapter must also refuse a context that is not an Activity.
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The native ad adapters copy a delivered ad into the AdClient native ad and forward the network's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdAdaptersTest {
    /**
     * Each listener call is recorded as a short string in call order, so one equality check on the
     * list proves both which callbacks fired and their order; JUnit builds a fresh test instance
     * per test, so the list starts empty every time.
     */
    private final List<String> callbacks = new ArrayList<>();
    /**
     * The listener only records; "received" carries isFilled, so "received true" means the adapter
     * reported a filled ad.
     */
    private final AdClientNativeAd ad = new AdClientNativeAd(new AbstractNativeAdListener() {
        public void onReceivedAd(Context context, AdClientNativeAd nativeAd, boolean isFilled) {
            callbacks.add("received " + isFilled);
        }

        public void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd) {
            callbacks.add("failed");
        }

        public void onFailedToReceiveAdWithMessage(Context context, AdClientNativeAd nativeAd, String message) {
            callbacks.add("failed " + message);
        }

        public void onClickedAd(Context context, AdClientNativeAd nativeAd) {
            callbacks.add("clicked");
        }

        public void onImpression(Context context, AdClientNativeAd nativeAd) {
            callbacks.add("impression");
        }
    });
    /**
     * setup() takes the activity through create, start and resume, so adapters get a live Activity
     * as their context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void appnextFillsDeliveredAdAndForwardsNoAd() throws Exception {
        AppnextNativeAdAdapter adapter = new AppnextNativeAdAdapter(activity, ad, "placement");
        // The last argument is whitespace only; the assertion below expects such a video URL to
        // add no video asset.
        NativeAd.deliverNext("Title", "Description", "Tools", "4.6", "Install", "icon.png", "wide.png", "  ");
        adapter.load(activity);
        // Delivery is only seen after queued main-looper work runs, so the asset checks must
        // follow this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Title", ad.getAsset(AssetType.TITLE_TEXT));
        assertEquals("Tools", ad.getAsset(AssetType.SUBTITLE_TEXT));
        assertEquals("Description", ad.getAsset(AssetType.DESCRIPTION_TEXT));
        assertEquals("4.6", ad.getAsset(AssetType.RATING));
        assertEquals("Install", ad.getAsset(AssetType.CALL_TO_ACTION_TEXT));
        assertEquals("icon.png", ((ImageAsset) ad.getAsset(AssetType.ICON_IMAGE)).url);
        assertEquals("wide.png", ((ImageAsset) ad.getAsset(AssetType.MAIN_IMAGE)).url);
        assertNull("a blank video URL adds no video", ad.getVideoAsset());

        // No ad is queued for this load, and the test expects a plain failure callback without a
        // message.
        adapter.load(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("received true", "failed"), callbacks);
    }

    @Test
    public void avocarrotFillsDeliveredAdAndForwardsNoAdMessage() throws Exception {
        AvocarrotNativeAdAdapter adapter = new AvocarrotNativeAdAdapter(activity, ad, "placement");
        NativeAssetsAdPool.deliverNext(new NativeAssets(new NativeAssets.Image("icon.png", 64, 64),
                new NativeAssets.Image("main.png", 1200, 628),
                new NativeAssets.AdChoice(new NativeAssets.Image("adchoice.png", 20, 20)),
                "Title", "Text", "Get it", new NativeAssets.Rating(4.5)));
        adapter.load(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Title", ad.getAsset(AssetType.TITLE_TEXT));
        assertEquals("Text", ad.getAsset(AssetType.DESCRIPTION_TEXT));
        assertEquals("Get it", ad.getAsset(AssetType.CALL_TO_ACTION_TEXT));
        assertEquals("4.5", ad.getAsset(AssetType.RATING));
        ImageAsset main = (ImageAsset) ad.getAsset(AssetType.MAIN_IMAGE);
        // URL, width and height are joined into one string, so a single assertion covers all
        // three.
        assertEquals("main.png 1200x628", main.url + " " + main.width + "x" + main.height);
        assertEquals("icon.png", ((ImageAsset) ad.getAsset(AssetType.ICON_IMAGE)).url);
        assertEquals("adchoice.png", ((ImageAsset) ad.getAsset(AssetType.PRIVACY_ICON_IMAGE)).url);

        adapter.load(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // This adapter reports no fill through the message callback, with NO_FILL as the message.
        assertEquals(Arrays.asList("received true", "failed NO_FILL"), callbacks);
    }

    @Test
    public void avocarrotRefusesNonActivityContext() {
        try {
            // The application context is not an Activity, so the constructor is expected to throw
            // before fail is reached.
            new AvocarrotNativeAdAdapter(RuntimeEnvironment.getApplication(), ad, "placement");
            fail("expected an exception");
        } catch (Exception e) {
            // fail throws an AssertionError, which this catch of Exception does not swallow, so a
            // constructor that accepts the context still fails the test.
            assertEquals("Context not is instance of Activity", e.getMessage());
        }
    }
}
