// Stand-in for the Appnext SDK's NativeAdView (no registry serves the SDK).
package com.appnext.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/** Container view an Appnext native ad is attached to. */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }
}
