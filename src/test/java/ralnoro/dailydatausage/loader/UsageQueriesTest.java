/*
 * Tests the usage queries and loaders against fake network-stats buckets held by
 * NetworkStatsShadows, which the @Config shadows put in place of NetworkStatsManager and
 * NetworkStats. Before each test, six buckets are seeded across Wi-Fi, two mobile IMSIs, two uids
 * and several states. The tests then check how the helper, the query class and the loaders split
 * and sum them: by state, by network, by SIM and by app. The loaders read IsDualSim and the IMSIs
 * from the "MultipleSim" preferences, which saveSims writes first.
 */
package ralnoro.dailydatausage.loader;

import android.app.Application;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ralnoro.dailydatausage.NetworkStatsShadows;
import ralnoro.dailydatausage.enums.UsagePeriod;
import ralnoro.dailydatausage.model.AppUsage;
import ralnoro.dailydatausage.model.DeviceUsage;
import ralnoro.dailydatausage.model.NetworkUsage;
import ralnoro.dailydatausage.model.UsageData;

import static android.app.usage.NetworkStats.Bucket.STATE_ALL;
import static android.app.usage.NetworkStats.Bucket.STATE_DEFAULT;
import static android.app.usage.NetworkStats.Bucket.STATE_FOREGROUND;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class})
public class UsageQueriesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NetworkStatsManager networkStatsManager;

    @Before
    public void seedUsage() {
        // This runs before every test, so each one starts from the same six buckets. The arguments
        // of addBucket are network type, subscriber id, uid, state, bytes received and bytes sent.
        NetworkStatsShadows.install();
        networkStatsManager = (NetworkStatsManager) app.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStatsShadows.addBucket(TYPE_WIFI, null, 10001, STATE_FOREGROUND, 100, 10);
        NetworkStatsShadows.addBucket(TYPE_WIFI, null, 10001, STATE_DEFAULT, 40, 4);
        NetworkStatsShadows.addBucket(TYPE_WIFI, null, 10002, STATE_ALL, 2, 1);
        NetworkStatsShadows.addBucket(TYPE_MOBILE, "imsi-1", 10001, STATE_DEFAULT, 300, 30);
        NetworkStatsShadows.addBucket(TYPE_MOBILE, "imsi-1", 10002, STATE_FOREGROUND, 500, 50);
        NetworkStatsShadows.addBucket(TYPE_MOBILE, "imsi-2", 10002, STATE_DEFAULT, 7000, 700);
    }

    // commit writes synchronously, so the loaders called right after it already see the SIM
    // settings.
    private void saveSims(boolean dualSim) {
        app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).edit().putBoolean("IsDualSim", dualSim)
                .putString("ImsiSimOne", "imsi-1").putString("ImsiSimTwo", "imsi-2").commit();
    }

    @Test
    public void helperSplitsForegroundFromEveryOtherStateOfTheAskedNetwork() throws Exception {
        // Both uids count. Foreground is only the STATE_FOREGROUND bucket (100/10), and background
        // is every other Wi-Fi state: 40 + 2 = 42 received and 4 + 1 = 5 sent.
        NetworkUsage wifi = NetworkStatsHelper.getUsage(TYPE_WIFI, UsageRanges.getTodayRange(app), 0, networkStatsManager, null);
        assertEquals(100, wifi.getForegroundReceived());
        assertEquals(10, wifi.getForegroundSent());
        assertEquals(42, wifi.getBackgroundReceived());
        assertEquals(5, wifi.getBackgroundSent());
        // Only the imsi-2 bucket counts, and it is STATE_DEFAULT, so all of it lands in background
        // and foreground stays 0.
        NetworkUsage simTwo = NetworkStatsHelper.getUsage(TYPE_MOBILE, UsageRanges.getTodayRange(app), 0, networkStatsManager, "imsi-2");
        assertEquals(0, simTwo.getForegroundReceived());
        assertEquals(7000, simTwo.getBackgroundReceived());
        assertEquals(700, simTwo.getBackgroundSent());
    }

    @Test
    public void querySumsAllBucketsOfOneSimOrOfWifi() throws Exception {
        // Totals cover all states and uids: SIM one is 300 + 500 = 800 received and 30 + 50 = 80
        // sent. Wi-Fi ignores the IMSI: 100 + 40 + 2 = 142 and 10 + 4 + 1 = 15.
        UsageData simOne = NetworkStatsQuery.getMobileUsage(UsageRanges.getTodayRange(app).getStart(),
                UsageRanges.getTodayRange(app).getEnd(), "imsi-1", networkStatsManager);
        assertEquals(800, simOne.getReceived());
        assertEquals(80, simOne.getSent());
        UsageData wifi = NetworkStatsQuery.getWifiUsage(UsageRanges.getTodayRange(app).getStart(),
                UsageRanges.getTodayRange(app).getEnd(), networkStatsManager);
        assertEquals(142, wifi.getReceived());
        assertEquals(15, wifi.getSent());
    }

    @Test
    public void appUsagesGroupEachUidsNetworksUnderItsAppName() {
        saveSims(true);
        // Only uid 10001 is installed, with label "Mail". Uid 10002 has just a name the
        // PackageManager gives for the uid.
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.uid = 10001;
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(app.getPackageManager()).installPackage(mail);
        shadowOf(app.getPackageManager()).setNameForUid(10001, "com.example.mail");
        shadowOf(app.getPackageManager()).setNameForUid(10002, "com.example.gone");

        List<AppUsage> apps = AppUsageLoader.getAppUsages(app, UsagePeriod.Week);
        assertEquals(2, apps.size());
        AppUsage first = apps.get(0), second = apps.get(1);
        assertEquals("Mail", first.getAppName());
        // Uid 10001 sums its two Wi-Fi states (100 + 40 received, 10 + 4 sent). It has one imsi-1
        // bucket (300) and none for imsi-2, so its SIM two figure is 0.
        assertEquals(140, first.getWifiReceived());
        assertEquals(14, first.getWifiSent());
        assertEquals(300, first.getSim1Received());
        assertEquals(0, first.getSim2Received());
        // Not installed: the name the PackageManager gives the uid.
        assertEquals("com.example.gone", second.getAppName());
        // Uid 10002: Wi-Fi 2 from its STATE_ALL bucket, SIM one 500, and SIM two 7000/700, counted
        // because IsDualSim is true.
        assertEquals(2, second.getWifiReceived());
        assertEquals(500, second.getSim1Received());
        assertEquals(7000, second.getSim2Received());
        assertEquals(700, second.getSim2Sent());
    }

    @Test
    public void dailyUsagesCoverThirtyDaysAndTheTotalWithSimTwoOnlyOnDualSim() {
        saveSims(true);
        // 31 entries means 30 days plus one total entry. All seeded buckets fall in day 0, and
        // index 30 holds the total. Its Wi-Fi figure is 142 + 15. Its mobile figure is imsi-1's
        // 800 + 80 = 880 plus imsi-2's 7000 + 700 = 7700.
        List<NetworkUsage> days = DataUsageLoader.getDailyUsages(app);
        assertEquals(31, days.size());
        assertEquals(142, days.get(0).getWifiReceived());
        assertEquals(80, days.get(0).getSim1Sent());
        assertEquals(7000, days.get(0).getSim2Received());
        List<DeviceUsage> devices = DataUsageLoader.getDeviceUsages(app);
        assertEquals(31, devices.size());
        assertEquals(142 + 15, devices.get(30).getWifiUsage());
        assertEquals(880 + 7700, devices.get(30).getMobileUsage());

        // IsDualSim decides, even with SIM two's IMSI still stored.
        saveSims(false);
        // With IsDualSim false, imsi-2 is left out, so SIM two reads 0 and mobile usage drops to
        // imsi-1's 880.
        NetworkUsage single = DataUsageLoader.getDailyUsages(app).get(0);
        assertEquals(800, single.getSim1Received());
        assertEquals(0, single.getSim2Received());
        assertEquals(880, DataUsageLoader.getDeviceUsages(app).get(0).getMobileUsage());
    }
}
