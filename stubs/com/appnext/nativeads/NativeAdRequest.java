// Stand-in for the Appnext SDK's NativeAdRequest (no registry serves the SDK).
package com.appnext.nativeads;

/** Settings of an Appnext ad request; no ad server exists, so the stand-in keeps none of them. */
public class NativeAdRequest {

    /** Which creatives are cached. */
    public enum CachingPolicy { ALL }

    /** Which creative kinds are requested. */
    public enum CreativeType { ALL }

    /** Requested video length. */
    public enum VideoLength { LONG }

    /** Requested video quality. */
    public enum VideoQuality { HIGH }

    public void setCategories(String categories) {
    }

    public void setCachingPolicy(CachingPolicy cachingPolicy) {
    }

    public void setCreativeType(CreativeType creativeType) {
    }

    public void setVideoLength(VideoLength videoLength) {
    }

    public void setVideoQuality(VideoQuality videoQuality) {
    }
}
