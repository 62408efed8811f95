// Stand-in for the Appnext SDK's AppnextError (no registry serves the SDK).
package com.appnext.core;

/** Why an Appnext ad failed to load. */
public class AppnextError {
    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
