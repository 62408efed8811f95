// Stand-in for the AdClient SDK's AdClientMediaView (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/** Shows a native ad's main image or video; the stand-in never prepares media. */
public class AdClientMediaView extends FrameLayout {

    public AdClientMediaView(Context context) {
        super(context);
    }

    public boolean isPrepared() {
        return false;
    }

    public void reset() {
    }
}
