// Stand-in for the AdClient SDK's ImageAsset (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads.asset;

import android.graphics.drawable.Drawable;

/** A native ad image: its URL, size and, when prefetched, its drawable. */
public class ImageAsset {
    public final String url;
    public final int width;
    public final int height;
    public Drawable drawable;

    public ImageAsset(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
