// Stand-in for the AdClient SDK's AdClientNativeAdRenderer (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Places a network's ad view in the app's ad container (the boolean option is unused here). The stand-in has no
 * binder, so it finds no bound views.
 */
public class AdClientNativeAdRenderer {
    private static final Object NETWORK_VIEW_TAG = new Object();

    public static void removeAdNetworkAdView(View container, boolean option) {
        ViewGroup group = (ViewGroup) container;
        for (int i = group.getChildCount() - 1; i >= 0; i--)
            if (group.getChildAt(i).getTag() == NETWORK_VIEW_TAG)
                group.removeViewAt(i);
    }

    public static void insertAdNetworkAdView(View container, View adNetworkView, boolean option) {
        adNetworkView.setTag(NETWORK_VIEW_TAG);
        ((ViewGroup) container).addView(adNetworkView);
    }

    public View getViewByType(View container, AdClientNativeAdBinder.ViewType type) {
        return null;
    }

    public List<View> getClickableViews(View container) {
        return new ArrayList<>();
    }
}
