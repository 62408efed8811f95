// Stand-in for the Avocarrot SDK's Gender (no registry serves the SDK).
package com.avocarrot.sdk.mediation;

/** Targeted user gender. */
public enum Gender {
    MALE, FEMALE
}
