/*
 * Checks the two permission screens. PhoneStateActivity requests READ_PHONE_STATE and stays open
 * on denial. On grant it saves the SIM info and returns to HomeActivity, and it skips the request
 * when the permission is already held. UsageAccessActivity opens the usage-access settings when
 * its button is clicked, and returns home on resume once access is allowed. assertReturnedHome
 * consumes the next started activity, checks it is HomeActivity, and checks the screen is
 * finishing.
 */
package ralnoro.dailydatausage;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void phoneStateScreenAsksAndReturnsHomeOnlyWhenGranted() {
        SharedPreferences sims = app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        PhoneStateActivity activity = Robolectric.buildActivity(PhoneStateActivity.class).setup().get();
        // The request is kept so it can be replayed below with chosen results and the same request
        // code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Consuming this entry means the later null check only sees what the screen itself starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        // On denial the screen must stay open, start nothing and save no SIM name.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(sims.getString("SimOneName", null));

        // The shadow grant is set before the granted result is replayed, so the permission state
        // the screen sees matches the result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertReturnedHome(activity);
        // Home's spinner lists this name: the SIM info is saved before Home opens.
        assertEquals(app.getString(R.string.sim_1), sims.getString("SimOneName", null));
    }

    @Test
    public void phoneStateScreenReturnsHomeOnResumeWhenAlreadyGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PhoneStateActivity activity = Robolectric.buildActivity(PhoneStateActivity.class).setup().get();
        // A null last request shows the screen asked for nothing when the permission was already
        // held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertReturnedHome(activity);
    }

    @Test
    public void usageAccessScreenOpensSettingsAndReturnsHomeOnceAllowed() {
        // MODE_IGNORED leaves usage access refused, so the screen must wait for the user.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<UsageAccessActivity> controller = Robolectric.buildActivity(UsageAccessActivity.class).setup();
        UsageAccessActivity activity = controller.get();
        activity.findViewById(R.id.usageAccessButton).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming replays onResume, where the screen is expected to notice the new
        // mode and return home.
        controller.pause().resume();
        assertReturnedHome(activity);
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is keyed by the app's uid and package, which must match what the screen checks.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private static void assertReturnedHome(android.app.Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
