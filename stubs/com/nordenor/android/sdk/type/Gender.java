// Stand-in for the AdClient SDK's Gender (no registry serves the SDK).
package com.nordenor.android.sdk.type;

/** Targeted user gender. */
public enum Gender {
    MALE, FEMALE
}
