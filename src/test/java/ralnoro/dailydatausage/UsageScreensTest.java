/*
 * Runs the usage screens against one dual-SIM fixture built in the @Before: both grants, two
 * stored subscriber ids, and four buckets under uid 1000 split between foreground and background.
 * NetworkStatsShadows ignores time spans, so every range and period sees the same figures. The
 * tests drive DataUsageActivity's pager tabs, the graph menu item, BackgroundForegroundActivity,
 * AppUsageActivity and the custom date pickers. They read recycler rows through rowTexts, which
 * binds a fresh view holder and gathers every TextView's text depth-first.
 */
package ralnoro.dailydatausage;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import ralnoro.dailydatausage.fragment.CustomFragment;
import ralnoro.dailydatausage.fragment.DailyFragment;
import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.NetworkUsage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class})
public class UsageScreensTest {
    private static final long MIB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantAccessAndSeedDualSimUsage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Dual SIM with two stored ids makes the screens query mobile usage twice, once for imsi-1
        // and once for imsi-2.
        app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).edit().putBoolean("IsDualSim", true)
                .putString("ImsiSimOne", "imsi-1").putString("ImsiSimTwo", "imsi-2").commit();
        NetworkStatsShadows.install();
        int foreground = NetworkStats.Bucket.STATE_FOREGROUND;
        int background = NetworkStats.Bucket.STATE_DEFAULT;
        // Wi-Fi foreground 2 MiB received and 1 MiB sent; the background row adds 1 MiB received,
        // for 3 MiB received and 1 MiB sent.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, 1000, foreground, 2 * MIB, MIB);
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, 1000, background, MIB, 0);
        // SIM one has only background traffic: 2048 and 1024 bytes, shown as 2 KB and 1 KB.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, "imsi-1", 1000, background, 2048, 1024);
        // SIM two has only foreground traffic: 5 MiB received and 2 MiB sent.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, "imsi-2", 1000, foreground, 5 * MIB, 2 * MIB);
        // doInBackground runs inside execute(); onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void dailyTabListsEachDayWithItsFiguresAndSavesThemForTheChart() {
        DataUsageActivity activity = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.datUsageViewpager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();

        // Fragments are searched by type because the manager also holds the other tabs' fragments.
        Fragment daily = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DailyFragment) {
                daily = fragment;
            }
        }
        RecyclerView list = daily.getView().findViewById(R.id.data_usage_recyclerView);
        List<DateRange> ranges = UsageRanges.getDailyUsage(7, app);
        // Eight rows, the last being the total row checked below.
        assertEquals(8, list.getAdapter().getItemCount());
        List<String> firstRow = rowTexts(list, 0);
        assertTrue(firstRow.toString(), firstRow.contains(ranges.get(0).getLabel()));
        // Wi-Fi 3 MB + 1 MB, SIM one 2 KB + 1 KB, SIM two 5 MB + 2 MB.
        for (String figure : new String[]{"3 MB", "1 MB", "4 MB", "2 KB", "1 KB", "3 KB", "5 MB", "2 MB", "7 MB"}) {
            assertTrue(figure + " in " + firstRow, firstRow.contains(figure));
        }
        assertTrue(rowTexts(list, 7).contains(app.getString(R.string.total)));

        SharedPreferences saved = app.getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
        // There are as many saved entries as rows, each stored as NetworkUsage JSON.
        assertEquals(8, saved.getAll().size());
        NetworkUsage usage = new Gson().fromJson(saved.getString(ranges.get(3).getKey(), null), NetworkUsage.class);
        // Saved values are raw bytes: Wi-Fi received is 2 MiB foreground plus 1 MiB background.
        assertEquals(3 * MIB, usage.getWifiReceived());
        assertEquals(MIB, usage.getWifiSent());
        assertEquals(2048, usage.getSim1Received());
        assertEquals(1024, usage.getSim1Sent());
        assertEquals(5 * MIB, usage.getSim2Received());
        assertEquals(2 * MIB, usage.getSim2Sent());
    }

    @Test
    public void graphItemChartsTheSelectedTab() {
        DataUsageActivity activity = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.datUsageViewpager);
        // Expected interval per pager page: page 0 gives 5, pages 1 to 4 give 1 to 4, and pages 5
        // and 6 give 5.
        int[] intervals = {5, 1, 2, 3, 4, 5, 5};
        for (int page = 0; page < intervals.length; page++) {
            pager.setCurrentItem(page);
            // Each click starts exactly one activity, consumed on the next line, so the
            // started-activity queue stays in step with the pages.
            shadowOf(activity).clickMenuItem(R.id.graph);
            Intent chart = shadowOf(activity).getNextStartedActivity();
            assertEquals(StackedBarChartActivity.class.getName(), chart.getComponent().getClassName());
            assertEquals("page " + page, intervals[page], chart.getIntExtra("Interval", 0));
        }
    }

    @Test
    public void backgroundForegroundScreenSplitsTodaysWifiAndSimOneUsage() {
        BackgroundForegroundActivity activity = Robolectric.buildActivity(BackgroundForegroundActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The expected text is built from the string resources, so it does not depend on their
        // wording.
        String foreground = app.getString(R.string.foreground) + ": " + app.getString(R.string.received) + " ";
        String background = "\n" + app.getString(R.string.background) + ": " + app.getString(R.string.received) + " ";
        String sent = ", " + app.getString(R.string.sent) + " ";
        // Wi-Fi: foreground 2 MB / 1 MB and background 1 MB / 0 B, with zero shown as "0 B".
        assertEquals(foreground + "2 MB" + sent + "1 MB" + background + "1 MB" + sent + "0 B",
                ((TextView) activity.findViewById(R.id.wifiUsageText)).getText().toString());
        // The mobile line covers SIM one only; its single bucket is background, so foreground
        // shows 0 B and SIM two's foreground traffic does not appear.
        assertEquals(foreground + "0 B" + sent + "0 B" + background + "2 KB" + sent + "1 KB",
                ((TextView) activity.findViewById(R.id.mobileUsageText)).getText().toString());
    }

    @Test
    public void appUsageScreenListsEachAppAndChartsThePickedPeriod() {
        AppUsageActivity activity = Robolectric.buildActivity(AppUsageActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ListView apps = activity.findViewById(R.id.appUsageListView);
        // All buckets share uid 1000, so there is one entry; it begins with that uid and lists
        // per-network totals of 4 MB, 3 KB and 7 MB.
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("1000\n" + app.getString(R.string.wifi) + ": 4 MB   " + app.getString(R.string.sim_1) + ": 3 KB   "
                + app.getString(R.string.sim_2) + ": 7 MB", apps.getAdapter().getItem(0));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // The spinner's reload lands only after the idle, before the graph item is clicked.
        shadowOf(getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.graph);
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StackedBarChartActivity.class.getName(), chart.getComponent().getClassName());
        // The app screen charts with Interval 6 and passes the spinner position 2 as
        // AppSpinnerInterval.
        assertEquals(6, chart.getIntExtra("Interval", 0));
        assertEquals(2, chart.getIntExtra("AppSpinnerInterval", 0));
    }

    @Test
    public void customTabListsTheUsageBetweenThePickedDates() {
        DataUsageActivity activity = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.datUsageViewpager)).setCurrentItem(6);
        shadowOf(getMainLooper()).idle();
        // Each pair is a button id and the day of the month to pick in that button's dialog.
        int[][] dates = {{R.id.startDateButton, 5}, {R.id.endDateButton, 9}};
        for (int[] date : dates) {
            activity.findViewById(date[0]).performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month index 0 is the first month, since DatePicker months start at zero.
            dialog.updateDate(2024, 0, date[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming a date triggers a reload, which the idle lets finish before the next
            // dialog opens.
            shadowOf(getMainLooper()).idle();
        }
        Fragment custom = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof CustomFragment).findFirst().get();
        RecyclerView list = custom.getView().findViewById(R.id.data_usage_recyclerView);
        // One row for the picked range; the expected 4 MB matches the fixture's Wi-Fi total.
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> row = rowTexts(list, 0);
        assertTrue(row.toString(), row.contains("05-Jan-2024 - 09-Jan-2024") && row.contains("4 MB"));
    }

    /** The texts of row i as the list's adapter binds it. */
    private static List<String> rowTexts(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // createViewHolder and bindViewHolder build and fill the row off-screen, so this works
        // whatever the RecyclerView has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        List<String> texts = new ArrayList<>();
        collectTexts(holder.itemView, texts);
        return texts;
    }

    // Walks the tree depth-first in child order, adding each TextView's text and skipping views
    // that are neither TextViews nor groups.
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
