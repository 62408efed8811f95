/*
 * Robolectric tests that run several loader helpers against a simulated Android framework, with no
 * device needed: byte-size formatting, permission and usage-access checks, SIM slot readings, the
 * startup condition, the usage-list row binder and the notification channel factory. Each test
 * takes the application from RuntimeEnvironment and sets framework state through Robolectric
 * shadows, such as granted permissions, app-op modes, phone count and SIM states. It then checks
 * what the helper reports. The tests share no state of their own; each relies on Robolectric
 * setting up a fresh application for every test.
 */
package ralnoro.dailydatausage.loader;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.Collections;

import ralnoro.dailydatausage.R;
import ralnoro.dailydatausage.model.UsageItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoaderChecksTest {
    /**
     * Robolectric gives each test a fresh application, so a permission granted in one test is
     * absent in the next. The permission test depends on this when it first expects no grant.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void formatterPicksTheUnitAtEach1024Step() {
        // The unit is picked from the raw byte count before rounding, and whole values drop the
        // decimal. For example, 1536 = 1.5 × 1024 gives "1.5 KB", and 1048575 bytes is just under
        // 1 MB, so it stays in KB and rounds to "1024 KB". 1572864 = 1.5 × 1024² gives "1.5 MB".
        // 5L << 40 bytes gives "5120 GB", so GB is the largest unit used.
        long[] bytes = {0, 1023, 1024, 1536, 1024 * 1024 - 1, 1024 * 1024, 1572864, 1L << 30, 5L << 40};
        String[] texts = {"0 B", "1023 B", "1 KB", "1.5 KB", "1024 KB", "1 MB", "1.5 MB", "1 GB", "5120 GB"};
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(texts[i], DataFormatter.formatBytes(bytes[i]));
        }
        // The parts form splits the same text into its number and its unit, so a caller can style
        // each one separately.
        FormattedData parts = DataFormatter.formatBytesParts(1572864);
        assertEquals("1.5", parts.getValue());
        assertEquals("MB", parts.getUnit());
    }

    @Test
    public void permissionCheckerNeedsThePhoneStateGrantAndTheAllowedUsageOp() {
        // With no grant, both checks must fail, and the SIM-info check must turn true with the
        // same single READ_PHONE_STATE grant.
        assertFalse(PermissionChecker.hasPhoneStatePermission(app));
        assertFalse(ServiceStatusChecker.canReadSimInfo(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionChecker.hasPhoneStatePermission(app));
        assertTrue(ServiceStatusChecker.canReadSimInfo(app));

        // Usage access is read from the GET_USAGE_STATS app op for this app's own uid and package,
        // not from a manifest permission. MODE_IGNORED must count as denied and only MODE_ALLOWED
        // as granted.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        int uid = app.getApplicationInfo().uid;
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(PermissionChecker.hasUsageAccess(app));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(PermissionChecker.hasUsageAccess(app));
    }

    @Test
    public void simStatusReadsSlotCountAndEachSlotsState() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // With one slot, SIM two must read as not ready, even though slot 1 was never given a
        // state.
        telephony.setPhoneCount(1);
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY);
        SimStatus single = SimStatus.getInstance(app);
        assertFalse(single.isDualSim());
        assertTrue(single.isSimOneReady());
        assertFalse(single.isSimTwoReady());

        // getInstance is called again after the shadow changes, so it is expected to read the
        // current telephony state rather than return the earlier result. Dual SIM is expected to
        // follow the slot count of 2, even though only slot 1 (SIM two) is ready here.
        telephony.setPhoneCount(2);
        telephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        telephony.setSimState(1, TelephonyManager.SIM_STATE_READY);
        SimStatus dual = SimStatus.getInstance(app);
        assertTrue(dual.isDualSim());
        assertFalse(dual.isSimOneReady());
        assertTrue(dual.isSimTwoReady());
    }

    @Test
    public void startupConditionFollowsTheDefaultsSimInfoSaverWrites() {
        // A fresh preference store must fail the condition, and the defaults written by
        // SimInfoSaver alone must satisfy it.
        assertFalse(StartupCondition.isMet(app));
        SimInfoSaver.applyDefaultPreferences(app);
        assertTrue(StartupCondition.isMet(app));
    }

    @Test
    public void binderAppendsRowsInCallOrderAndShowsSimTwoOnlyWhenSet() {
        // The list needs the id data_usage_recyclerView because the binder is handed only the root
        // view and must find the list inside it. The activity gives the views a real window to lay
        // out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout tab = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.data_usage_recyclerView);
        tab.addView(list);
        activity.setContentView(tab);

        // The second bind call must add to the first call's rows rather than replace them, giving
        // three rows in call order.
        UsageViewBinder.bind(tab, Collections.singletonList(item("Today", null)));
        UsageViewBinder.bind(tab, Arrays.asList(item("Yesterday", "7 MB"), item("Total", "9 MB")));
        // RecyclerView creates row views only during layout, so an exact 1000×5000 size is forced
        // to leave room for all three rows before they are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);

        assertEquals(3, list.getChildCount());
        String[] labels = {"Today", "Yesterday", "Total"};
        for (int i = 0; i < labels.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.usageRowLabel)).getText().toString());
            assertEquals("1 KB", ((TextView) row.findViewById(R.id.usageRowWifiTotal)).getText().toString());
            // Only the first row had a null SIM two total, so only it is expected to hide its SIM
            // two section.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.usageRowSimTwo).getVisibility());
        }
        assertEquals("9 MB", ((TextView) list.getChildAt(2).findViewById(R.id.usageRowSimTwoTotal)).getText().toString());
    }

    /**
     * Every row gets the same Wi-Fi text, "1 KB", so each row can be checked against one value. A
     * null simTwoTotal stands for a row without a second SIM.
     */
    private static UsageItem item(String label, String simTwoTotal) {
        UsageItem item = new UsageItem();
        item.setLabel(label);
        item.setWifiTotal("1 KB");
        item.setSimTwoTotal(simTwoTotal);
        return item;
    }

    @Test
    public void notificationFactoryBuildsOnTheChannelItCreates() {
        Notification notification = new ChannelNotificationFactory(app)
                .createNotificationBuilder("Title", "Battery full").setSmallIcon(R.drawable.ic_battery_full).build();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is looked up by the id the built notification carries, so the factory must
        // have registered that channel with the NotificationManager before building, at high
        // importance.
        NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("Title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Battery full", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
