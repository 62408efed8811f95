/*
 * Reads pref_update_popup from the default SharedPreferences; a missing key gives false, so the
 * condition stays off until that default is applied.
 */
package ralnoro.dailydatausage.loader;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Tells whether the update popup setting, which SimInfoSaver.applyDefaultPreferences turns on, is on.
 */
public class StartupCondition {

    public static boolean isMet(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_update_popup", false);
    }
}
