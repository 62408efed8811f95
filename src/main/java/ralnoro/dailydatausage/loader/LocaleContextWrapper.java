/*
 * Returns the same context object unchanged, so callers get exactly the resources and
 * configuration they passed in.
 */
package ralnoro.dailydatausage.loader;

import android.content.Context;

/**
 * Gives the context in the app's locale. The app keeps no language setting of its own, so that is
 * the device's locale, which the given context already carries.
 */
public class LocaleContextWrapper {

    public static Context wrap(Context context) {
        return context;
    }
}
