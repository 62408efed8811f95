/*
 * Both checks only query the current state and return a boolean; neither asks the user for
 * anything.
 */
package ralnoro.dailydatausage.loader;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks the two grants the usage screens need: READ_PHONE_STATE and usage access.
 */
public class PermissionChecker {

    public static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the user allowed this app's usage-stats app-op in the usage-access settings.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns an error mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT, which defers to a permission check, gives false here.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
