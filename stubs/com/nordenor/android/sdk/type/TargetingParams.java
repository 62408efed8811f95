// Stand-in for the AdClient SDK's TargetingParams (no registry serves the SDK).
package com.nordenor.android.sdk.type;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/** User targeting of an ad request; the stand-in carries no targeting, so every value is null. */
public class TargetingParams {

    public Collection<String> getCategories() {
        return null;
    }

    public Date getBirthdayDate() {
        return null;
    }

    public Gender getGender() {
        return null;
    }

    public List<String> getInterests() {
        return null;
    }
}
