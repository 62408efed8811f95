/*
 * Checks HomeActivity and its sibling screens against the NetworkStatsShadows fake. setUp resets
 * the fake buckets, makes AsyncTask background work run inline, and gives the telephony shadow a
 * subscriber id. grantAll supplies both grants the screens need: the phone-state permission and
 * usage-stats access. The tests cover today's total per spinner choice and after a refresh, the
 * redirect to a permission screen when a grant is missing, and opening, backing out of and
 * destroying each screen. Fake buckets live in static state, so install must run before any bucket
 * is added.
 */
package ralnoro.dailydatausage;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import static android.app.usage.NetworkStats.Bucket.STATE_DEFAULT;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class})
public class HomeActivityTest {
    // The telephony shadow reports this id, and the mobile bucket is keyed by it, so Home only
    // sees mobile usage if it queries with the id it read from the phone.
    private static final String IMSI = "310260000000001";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetworkStatsShadows.install();
        // With Runnable::run, execute runs doInBackground on the calling thread; onPostExecute
        // still waits for the main looper to idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
    }

    // Both grants are needed; missing either one sends a screen to a permission screen, as the
    // second test shows.
    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    // The number and unit texts are joined with a space; for example "4" and "MB" give "4 MB".
    private static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtDataUsed)).getText() + " "
                + ((TextView) activity.findViewById(R.id.txtDataUnit)).getText();
    }

    @Test
    public void homeShowsTodaysTotalPerSpinnerChoiceAndRefreshReloads() {
        grantAll();
        // Mobile usage is 3 MiB received plus 1 MiB sent, so Home should show "4 MB".
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, IMSI, 10001, STATE_DEFAULT, 3 * 1024 * 1024, 1024 * 1024);
        // Wi-Fi rows carry a null subscriber id; 1536 KiB is 1.5 MiB, the figure expected for the
        // second spinner choice.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, 10001, STATE_DEFAULT, 1536 * 1024, 0);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        // First launch stored the SIM and turned the battery alert on.
        SharedPreferences sim = app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        assertEquals(IMSI, sim.getString("ImsiSimOne", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_battery_full_alert", false));

        Spinner spinner = activity.findViewById(R.id.spinner);
        // Two spinner choices: position 0 shows mobile usage and position 1 shows Wi-Fi usage.
        assertEquals(2, spinner.getCount());
        assertEquals("4 MB", shown(activity));
        // Selecting position 1 reloads through the spinner listener, whose result only lands after
        // the idle.
        spinner.setSelection(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("1.5 MB", shown(activity));

        // A second Wi-Fi bucket adds 512 KiB, so a refresh that re-queries gives 1.5 + 0.5 = 2 MB.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, 10002, STATE_DEFAULT, 512 * 1024, 0);
        // The refresh listener is read from the layout's private mListener field and called
        // directly, standing in for a swipe gesture.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        shadowOf(getMainLooper()).idle();
        assertEquals("2 MB", shown(activity));

        // A refresh whose query fails still stops the indicator and keeps the last figure.
        NetworkStatsShadows.queryFailure = new SecurityException();
        // The indicator is turned on first, so the later isRefreshing check proves the failed
        // refresh turned it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        shadowOf(getMainLooper()).idle();
        assertFalse(refresh.isRefreshing());
        assertEquals("2 MB", shown(activity));
    }

    @Test
    public void screensWithoutGrantsSendTheUserToThePermissionScreens() {
        // Nothing is granted yet, so each screen should start PhoneStateActivity and finish
        // itself.
        for (Class<? extends Activity> screen : new Class[]{HomeActivity.class, DataUsageActivity.class, HotSpotUsageActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).create().get();
            assertEquals(PhoneStateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        // With the phone permission granted, only usage access is missing, so the redirect target
        // becomes UsageAccessActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A device's default for usage access, until the user allows it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        for (Class<? extends Activity> screen : new Class[]{HomeActivity.class, DataUsageActivity.class, HotSpotUsageActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).create().get();
            assertEquals(UsageAccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void screensWithAdsOpenGoBackAndClose() {
        grantAll();
        for (Class<? extends Activity> screen : new Class[]{HomeActivity.class, DataUsageActivity.class, HotSpotUsageActivity.class}) {
            // With both grants each screen fully starts; the idle lets its posted work run before
            // the back press.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            shadowOf(getMainLooper()).idle();
            controller.get().onBackPressed();
            assertTrue(controller.get().isFinishing());
            // The controller then drives the finished screen through pause, stop and destroy, so
            // teardown runs with that work done.
            controller.pause().stop().destroy();
        }
    }
}
