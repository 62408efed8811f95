// Stand-in for the Avocarrot SDK's ResponseStatus (no registry serves the SDK).
package com.avocarrot.sdk.mediation;

/** Why an Avocarrot ad failed to load. */
public enum ResponseStatus {
    NO_FILL
}
