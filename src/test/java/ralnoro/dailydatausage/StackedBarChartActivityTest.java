/*
 * Checks StackedBarChartActivity, which picks its chart from the "Interval" extra. Interval 1
 * stacks each saved DailyUsage range as Wi-Fi, SIM one and SIM two in MiB. Interval 6 charts usage
 * per app from the shadowed network stats, labelled by app name, and interval 5 must also yield
 * three-part stacks. The tests also check the x-axis label formatter, the marker text, and
 * DataSizeFormatter switching from MB to GB at 1024 MiB.
 */
package ralnoro.dailydatausage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ralnoro.dailydatausage.chart.AxisLabelFormatter;
import ralnoro.dailydatausage.chart.ChartMarkerView;
import ralnoro.dailydatausage.chart.DataSizeFormatter;
import ralnoro.dailydatausage.enums.UsagePeriod;
import ralnoro.dailydatausage.loader.AppUsageLoader;
import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.NetworkUsage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StackedBarChartActivityTest {
    /**
     * One MiB in bytes; saved usage and fake buckets are built in whole multiples of it.
     */
    private static final long MIB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dailyChartStacksEachSavedRangeInMebibytes() {
        // Dual SIM is switched on so each bar carries a third stack labelled SIM two.
        app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).edit()
                .putBoolean("IsDualSim", true).commit();
        // The ranges come from the same call the chart uses, so keys and labels match what the
        // activity looks up.
        List<DateRange> ranges = UsageRanges.getDailyUsage(7, app);
        // Range 1 has nothing saved, so the second bar is range 2's.
        app.getSharedPreferences("DailyUsage", Context.MODE_PRIVATE).edit()
                .putString(ranges.get(0).getKey(), savedUsage(3, 5, 7))
                .putString(ranges.get(2).getKey(), savedUsage(1, 0, 2)).commit();

        BarChart chart = startChart(1);

        BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
        List<BarEntry> bars = set.getValues();
        // Range 1 has no saved entry and gets no bar, so only two bars remain.
        assertEquals(2, bars.size());
        // The first bar holds 3, 5 and 7 MiB, converted from the bytes savedUsage wrote.
        assertArrayEquals(new float[]{3, 5, 7}, bars.get(0).getYVals(), 0f);
        // The second bar sits at x = 1, its position among the kept bars, even though it charts
        // range 2.
        assertEquals(1f, bars.get(1).getX(), 0f);
        assertArrayEquals(new float[]{1, 0, 2}, bars.get(1).getYVals(), 0f);
        assertArrayEquals(new String[]{app.getString(R.string.wifi), app.getString(R.string.sim_1),
                app.getString(R.string.sim_2)}, set.getStackLabels());
        assertEquals(3, set.getColors().length);
        AxisLabelFormatter labels = (AxisLabelFormatter) chart.getXAxis().getValueFormatter();
        assertEquals(ranges.get(0).getLabel(), labels.getFormattedValue(0f));
        // An x equal to the range count lies past the last range and gets an empty label.
        assertEquals("", labels.getFormattedValue(ranges.size()));

        ChartMarkerView marker = new ChartMarkerView(chart.getContext(), labels);
        // The marker sums the stack: 3 + 5 + 7 = 15 MiB, shown as "15 MB" after the label of its x
        // value.
        marker.refreshContent(bars.get(0), null);
        assertEquals(ranges.get(0).getLabel() + ": 15 MB",
                ((TextView) marker.findViewById(R.id.marker_text)).getText().toString());
    }

    @Test
    @Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class})
    public void appAndThirtyDayChartsWithTwoSimsStackWifiSimOneAndSimTwo() {
        app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).edit().putBoolean("IsDualSim", true)
                .putString("ImsiSimOne", "imsi-1").putString("ImsiSimTwo", "imsi-2").commit();
        NetworkStatsShadows.install();
        // The buckets use the app's own uid, so the per-app chart attributes all usage to this
        // app.
        int uid = app.getApplicationInfo().uid;
        // Wi-Fi 2 + 1 = 3 MiB, imsi-1 1 + 1 = 2 MiB and imsi-2 5 + 2 = 7 MiB give the expected
        // stack {3, 2, 7}.
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, uid, 0, 2 * MIB, MIB);
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, "imsi-1", uid, 0, MIB, MIB);
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, "imsi-2", uid, 0, 5 * MIB, 2 * MIB);

        BarChart chart = startChart(6);

        BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(1, set.getValues().size());
        assertArrayEquals(new float[]{3, 2, 7}, set.getValues().get(0).getYVals(), 0f);
        assertEquals(3, set.getStackLabels().length);
        assertEquals(3, set.getColors().length);
        // The fake ignores time spans, so the first app found for the Yesterday period is the one
        // charted at x = 0.
        assertEquals(AppUsageLoader.getAppUsages(app, UsagePeriod.Yesterday).get(0).getAppName(),
                chart.getXAxis().getValueFormatter().getFormattedValue(0f));

        set = (BarDataSet) startChart(5).getData().getDataSetByIndex(0);
        assertEquals(3, set.getValues().get(0).getYVals().length);
        assertEquals(3, set.getColors().length);
    }

    @Test
    public void sizesUnderOneGibibyteShowMegabytesAndFromThereGigabytes() {
        DataSizeFormatter formatter = new DataSizeFormatter();
        // Inputs are MiB: below 1024 they show as whole MB; 1024 divides to "1 GB", 1536 to "1.5
        // GB" and 2048 to "2 GB", with no decimals for whole values.
        assertEquals("0 MB", formatter.getFormattedValue(0f));
        assertEquals("12 MB", formatter.getFormattedValue(12f));
        assertEquals("1023 MB", formatter.getFormattedValue(1023f));
        assertEquals("1 GB", formatter.getFormattedValue(1024f));
        assertEquals("1.5 GB", formatter.getFormattedValue(1536f));
        assertEquals("2 GB", formatter.getFormattedValue(2048f));
    }

    private BarChart startChart(int interval) {
        // The "Interval" extra selects which chart the activity builds.
        Intent intent = new Intent(app, StackedBarChartActivity.class).putExtra("Interval", interval);
        return Robolectric.buildActivity(StackedBarChartActivity.class, intent).setup().get()
                .findViewById(R.id.stackedBarChart);
    }

    /** Saved usage in whole MiB per network, each split over received and sent. */
    private static String savedUsage(long wifi, long sim1, long sim2) {
        NetworkUsage usage = new NetworkUsage();
        // Wi-Fi is split as received = n MiB − 0.5 MiB and sent = 0.5 MiB, for example 3 → 2.5 +
        // 0.5. SIM one is all received and SIM two all sent.
        usage.setWifiReceived(wifi * MIB - MIB / 2);
        usage.setWifiSent(MIB / 2);
        usage.setSim1Received(sim1 * MIB);
        usage.setSim2Sent(sim2 * MIB);
        return new Gson().toJson(usage);
    }
}
