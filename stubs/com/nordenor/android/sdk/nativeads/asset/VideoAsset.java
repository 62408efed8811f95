// Stand-in for the AdClient SDK's VideoAsset (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads.asset;

/** A native ad video: its URL and size. */
public class VideoAsset {
    public final String url;
    public final int width;
    public final int height;

    public VideoAsset(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
