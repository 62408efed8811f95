// Stand-in for the Avocarrot SDK's Avocarrot class (no registry serves the SDK).
package com.avocarrot.sdk;

import com.avocarrot.sdk.mediation.Gender;

import java.util.Date;
import java.util.List;

/** Avocarrot SDK-wide settings; no ad server exists, so the stand-in keeps none of them. */
public class Avocarrot {

    public static void setUserBirthday(Date birthday) {
    }

    public static void setUserGender(Gender gender) {
    }

    public static void setUserInterests(List<String> interests) {
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void setDebugMode(boolean debugMode) {
    }
}
