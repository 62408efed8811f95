/*
 * Checks that HotSpotUsageActivity counts only buckets whose uid is UID_TETHERING, summed over
 * mobile and Wi-Fi, while ignoring much larger ordinary-app buckets. Grants, the fake's install
 * and the inline executor all come before the activity is built, since the activity queries usage
 * as it starts.
 */
package ralnoro.dailydatausage;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static android.app.usage.NetworkStats.Bucket.STATE_DEFAULT;
import static android.app.usage.NetworkStats.Bucket.UID_TETHERING;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class})
public class HotSpotUsageActivityTest {
    @Test
    public void hotspotScreenSumsOnlyTetheredTraffic() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        NetworkStatsShadows.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Tethered mobile traffic: 2 MiB received and 1 MiB sent.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, null, UID_TETHERING, STATE_DEFAULT, 2 * 1024 * 1024, 1024 * 1024);
        // This app bucket and the Wi-Fi one below (50 and 70 MiB) would push every figure far
        // above the expected ones if the screen counted them.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, null, 10001, STATE_DEFAULT, 50 * 1024 * 1024, 0);
        // Tethered Wi-Fi adds 1 MiB received, giving 3 MB received, 1 MB sent and 4 MB in total.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, UID_TETHERING, STATE_DEFAULT, 1024 * 1024, 0);
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, 10001, STATE_DEFAULT, 70 * 1024 * 1024, 0);

        HotSpotUsageActivity activity = Robolectric.buildActivity(HotSpotUsageActivity.class).setup().get();
        // The totals are set in onPostExecute, which only runs once the main looper idles.
        shadowOf(getMainLooper()).idle();

        assertEquals("3 MB", ((TextView) activity.findViewById(R.id.txtReceived)).getText().toString());
        assertEquals("1 MB", ((TextView) activity.findViewById(R.id.txtSent)).getText().toString());
        assertEquals("4 MB", ((TextView) activity.findViewById(R.id.txtTotal)).getText().toString());
    }
}
