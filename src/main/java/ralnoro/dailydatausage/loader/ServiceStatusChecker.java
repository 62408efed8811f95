/*
 * canReadSimInfo only forwards to PermissionChecker. isServiceRunning scans ActivityManager's
 * running services for ChargingFullService by class name.
 */
package ralnoro.dailydatausage.loader;

import android.app.ActivityManager;
import android.content.Context;

import ralnoro.dailydatausage.service.ChargingFullService;

/**
 * Tells whether SIM details may be read and whether the battery-full service is running.
 */
public class ServiceStatusChecker {

    /**
     * SIM details need the phone-state permission.
     */
    public static boolean canReadSimInfo(Context context) {
        return PermissionChecker.hasPhoneStatePermission(context);
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lets no limit cut the list short. The match uses
        // ChargingFullService.class.getName(), so it follows the class if it is renamed or moved.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (ChargingFullService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
