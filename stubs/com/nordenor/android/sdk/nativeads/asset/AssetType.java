// Stand-in for the AdClient SDK's AssetType (no registry serves the SDK).
package com.nordenor.android.sdk.nativeads.asset;

/** Kinds of native ad asset. */
public enum AssetType {
    ICON_IMAGE, MAIN_IMAGE, PRIVACY_ICON_IMAGE, TITLE_TEXT, SUBTITLE_TEXT, DESCRIPTION_TEXT, RATING, CALL_TO_ACTION_TEXT
}
