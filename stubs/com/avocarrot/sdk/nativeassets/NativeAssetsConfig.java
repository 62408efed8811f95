// Stand-in for the Avocarrot SDK's NativeAssetsConfig (no registry serves the SDK).
package com.avocarrot.sdk.nativeassets;

/** Load settings of an Avocarrot native assets ad. */
public class NativeAssetsConfig {

    /** Sets which images are prefetched; the stand-in keeps no settings. */
    public static class Builder {

        public Builder prefetchIcon(boolean prefetch) {
            return this;
        }

        public Builder prefetchImage(boolean prefetch) {
            return this;
        }

        public Builder prefetchAdChoiceIcon(boolean prefetch) {
            return this;
        }
    }
}
