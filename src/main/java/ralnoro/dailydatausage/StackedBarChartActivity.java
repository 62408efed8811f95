/*
 * Shows a stacked bar chart of network traffic whose data source is chosen by the "Interval"
 * intent extra. Intervals 1–4 read stored per-period JSON records from shared preferences, 5 loads
 * recent per-day usage directly, and 6 ranks apps by their total traffic. onCreate sets the title
 * and fills one of the usage lists. It then calls initChart, which configures axes, legend and
 * marker before loadChartData turns each record into a BarEntry whose stacked values are
 * per-channel mebibytes. createColors repeats the interval, platform and dual-SIM tests so that
 * its color count matches the stack width loadChartData builds.
 */
package ralnoro.dailydatausage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralnoro.dailydatausage.enums.UsagePeriod;
import ralnoro.dailydatausage.loader.AppUsageLoader;
import ralnoro.dailydatausage.loader.DataUsageLoader;
import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.loader.LocaleContextWrapper;
import ralnoro.dailydatausage.model.AppUsage;
import ralnoro.dailydatausage.model.NetworkUsage;
import ralnoro.dailydatausage.model.DeviceUsage;
import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.chart.AxisLabelFormatter;
import ralnoro.dailydatausage.chart.DataSizeFormatter;
import ralnoro.dailydatausage.chart.ChartMarkerView;

/**
 * Registers itself as the chart's selection listener, so taps on bars arrive in onValueSelected.
 */
public class StackedBarChartActivity extends AppCompatActivity implements
        OnChartValueSelectedListener {
    private BarChart chart;
    /**
     * Reused rectangle that onValueSelected fills with the tapped bar's bounds, so no new RectF is
     * made per tap.
     */
    protected RectF barBounds = new RectF();
    private SharedPreferences prefs;
    /**
     * Filled for interval 5 on API 22 and lower, and by onCreate's default branch; holds Wi-Fi and
     * mobile totals per day.
     */
    private List<DeviceUsage> deviceUsages;
    /**
     * Filled for intervals 1–4 from stored JSON, and for interval 5 on platforms newer than API
     * 22.
     */
    private List<NetworkUsage> dailyUsages;
    String savedJson;
    /**
     * Created only for interval 6; its order matches the bar x indexes and it is handed to
     * AxisLabelFormatter for the axis labels.
     */
    private List<String> appNames;
    private List<AppUsage> appUsages;
    private List<DateRange> usageEntries;
    Gson gson;
    protected static Typeface regularTypeface;
    protected static Typeface lightTypeface;
    /**
     * Decides between three stack segments (Wi-Fi, SIM 1, SIM 2) and two; defaults to true when
     * the preference was never written.
     */
    private boolean dualSim;
    String title;
    /**
     * Values 1–6 select the daily, weekly, monthly, yearly, last-thirty-days and top-apps views,
     * matching the titles chosen in onCreate.
     */
    int interval = 0;
    /**
     * Set only for interval 6 on platforms newer than API 22; older platforms pass null to the
     * loader instead.
     */
    UsagePeriod period;
    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context before any resources are read, so the titles and labels fetched later
        // resolve through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stacked_bar_chart);

        chart = findViewById(R.id.stackedBarChart);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // These fields are static, so they are reloaded on every onCreate and shared across
        // instances; only the light face is used by the chart.
        regularTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

        dualSim = getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).getBoolean("IsDualSim",true);
        // A missing extra gives 1, and any value outside 1–6 takes the default branch, which
        // behaves like the daily view.
        interval = getIntent().getIntExtra("Interval",1);
        // Cases 1–4 choose a preferences file and the list of date ranges whose keys index it;
        // cases 5 and 6 set only the title and leave prefs and usageEntries null.
        switch (interval) {
            case 1:
                prefs = getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                // Requests seven daily ranges.
                usageEntries = UsageRanges.getDailyUsage(7, getApplicationContext());
                title = getResources().getString(R.string.daily_data_usage);
                break;
            case 2:
                prefs = getSharedPreferences("WeeklyUsage", Context.MODE_PRIVATE);
                usageEntries = UsageRanges.getWeeklyUsage( getApplicationContext());
                title = getResources().getString(R.string.weekly_data_usage);
                break;
            case 3:
                prefs = getSharedPreferences("MonthlyUsage", Context.MODE_PRIVATE);
                usageEntries = UsageRanges.getMonthlyUsage( getApplicationContext());
                title = getResources().getString(R.string.monthly_data_usage);
                break;
            case 4:
                prefs = getSharedPreferences("YearlyUsage", Context.MODE_PRIVATE);
                usageEntries = UsageRanges.getYearlyUsage( getApplicationContext());
                title = getResources().getString(R.string.yearly_data_usage);
                break;
            case 5:
                title = getResources().getString(R.string.last_thirty_days);
                break;
            case 6:
                title = getResources().getString(R.string.top_15_app_data_usage);
                break;
            default:
                prefs = getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                usageEntries = UsageRanges.getDailyUsage(7, getApplicationContext());
                title = getResources().getString(R.string.daily_data_usage);
                break;
                }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // The two-argument getColor that takes a theme exists from API 23 (M); older platforms use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white,null));}
        else {toolbar.setTitleTextColor(getResources().getColor(R.color.white));}

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The second switch loads the records for the interval chosen above; it must run before
        // initChart, which reads these lists.
        switch (interval) {
            case 1:
            case 2:
            case 3:
            case 4:
                dailyUsages=new ArrayList<>();
                // The loop stops one short of the end, so the final range in usageEntries is never
                // looked up.
                for (int i = 0; i < usageEntries.size()-1; i++) {
                    gson = new Gson();
                    savedJson = prefs.getString((usageEntries.get(i)).getKey(), "");
                    // Ranges with no stored JSON are skipped, so later records shift down. For
                    // example, if the second range has nothing saved, the third range's record
                    // becomes bar index 1.
                    if (!savedJson.equals("")) {
                        dailyUsages.add(gson.fromJson(savedJson, NetworkUsage.class));
                    }
                }
                break;
            case 5:
                // Up to API 22 (LOLLIPOP_MR1) only device-wide Wi-Fi and mobile totals are loaded,
                // while newer platforms get per-network usage with a SIM split.
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1) {
                    deviceUsages = DataUsageLoader.getDeviceUsages(this);
                    // Keeps the first 29 entries as a view of the loader's list; the loader must
                    // return at least 29, or subList throws IndexOutOfBoundsException.
                    deviceUsages = deviceUsages.subList(0, 29);
                }
                else
                {
                    dailyUsages = DataUsageLoader.getDailyUsages(this);
                    dailyUsages = dailyUsages.subList(0, 29);
                }
                break;
            case 6:
                appNames = new ArrayList<>();
                appUsages = new ArrayList<>();
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) {
                     // Spinner positions 0–3 map to Today, Yesterday, Week and Month. A missing
                     // extra gives 1, which is Yesterday, and any other value falls back to Today.
                     int position = getIntent().getIntExtra("AppSpinnerInterval",1);
                     switch (position)
                     {
                         case 0:
                             period = UsagePeriod.Today;
                             break;
                         case 1:
                             period = UsagePeriod.Yesterday;
                             break;
                         case 2:
                             period = UsagePeriod.Week;
                             break;
                         case 3:
                             period = UsagePeriod.Month;
                             break;
                         default:
                             period = UsagePeriod.Today;
                             break;
                     }
                     appUsages = AppUsageLoader.getAppUsages(this,period);
                }
                else
                {
                    appUsages = AppUsageLoader.getAppUsages(this, null);
                }
                // sort apps by total traffic, largest first
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // The comparator compares explicitly instead of subtracting, so it never
                    // narrows a long difference into the int result. For a left total of 500 and a
                    // right total of 200 it returns -1, putting the larger app first.
                    Collections.sort(appUsages, (l, r) -> {
                        long leftTotal = l.getWifiReceived() + l.getWifiSent() + l.getSim1Received() + l.getSim1Sent() + l.getSim2Received() + l.getSim2Sent();
                        long rightTotal = r.getWifiReceived() + r.getWifiSent() + r.getSim1Received() + r.getSim1Sent() + r.getSim2Received() + r.getSim2Sent();
                        return  (rightTotal < leftTotal) ? -1 : ((rightTotal == leftTotal) ? 0 : 1);
                    });
                } else {
                    // On older platforms only the Wi-Fi counters are summed, matching the
                    // received/sent stacks that loadChartData builds for them.
                    Collections.sort(appUsages, (l, r) -> {
                        long leftTotal = l.getWifiReceived() + l.getWifiSent();
                        long rightTotal = r.getWifiReceived() + r.getWifiSent();
                        return  (rightTotal < leftTotal) ? -1 : ((rightTotal == leftTotal) ? 0 : 1);
                    });
                }
                // Keeps the 15 largest after sorting, as a view of the sorted list; shorter lists
                // are left whole.
                if (appUsages.size() > 15) {
                    appUsages = appUsages.subList(0, 15);
                }
                // A name's position here equals its bar's x index, so the formatter can label bar
                // 0 with the top app.
                for (AppUsage appUsage : appUsages) {
                    appNames.add(appUsage.getAppName());
                }
                break;
            default:
                deviceUsages = DataUsageLoader.getDeviceUsages(this);
                break;
        }
        // Any exception while building the chart is printed and the activity stays open without
        // drawn data.
        try {
            initChart();
            chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after onCreate has filled the list for the current interval, because it ends by
     * calling loadChartData.
     */
    private void initChart() {
        chart = findViewById(R.id.stackedBarChart);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        // MPAndroidChart draws the value text on bars only while fewer than this many entries are
        // visible.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        // One formatter serves both the x axis and the marker, so a tapped bar's marker shows the
        // same label as its axis position.
        AxisLabelFormatter labelFormatter = new AxisLabelFormatter(chart,interval,appNames,getApplicationContext());
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(lightTypeface);
        xAxis.setCenterAxisLabels(false);
        // Granularity 1 keeps labels on whole indexes, where the bars sit.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(labelFormatter);

        // One size formatter is shared by both y axes, so their labels read alike.
        DataSizeFormatter sizeFormatter = new DataSizeFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(lightTypeface);
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(sizeFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the tallest bar, and the zero minimum anchors bars at
        // the baseline since traffic is never negative.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(lightTypeface);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(sizeFormatter);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
        // The marker is attached to this chart so it can be drawn over the highlighted bar.
        ChartMarkerView markerView = new ChartMarkerView(this, labelFormatter);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        loadChartData();
    }
    /**
     * Builds one BarEntry per record with a running x index starting at 0, then wraps the entries
     * in a data set. The stacked y values are whole mebibytes (1024 * 1024 = 1,048,576 bytes).
     */
    private void loadChartData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        int i=0;
        float[] valuesWifi,valuesSim;
        switch (interval)
        {
            case 6:
                // Older platforms split only Wi-Fi traffic, into received and sent, which matches
                // the received/sent stack labels set below.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    for (AppUsage usage : appUsages) {

                        valuesWifi = new float[2];
                        // AppUsage counters are integral (they sum into a long in the sort), so
                        // this division truncates: 3,500,000 bytes gives 3, and anything under one
                        // mebibyte shows as 0.
                        valuesWifi[0] = usage.getWifiReceived() / (1024 * 1024);
                        valuesWifi[1] = usage.getWifiSent() / (1024 * 1024);
                        values.add(new BarEntry(i, valuesWifi, getResources().getDrawable(R.drawable.star)));
                        i++;
                    }
                }
                else {
                    for (AppUsage usage : appUsages) {

                        valuesWifi = new float[2];
                        // Segment order Wi-Fi, SIM 1, SIM 2 must stay in step with the stack
                        // labels and with the color count from createColors.
                        valuesWifi[0] = (usage.getWifiReceived() + usage.getWifiSent()) / (1024 * 1024);
                        valuesWifi[1] = (usage.getSim1Received() + usage.getSim1Sent()) / (1024 * 1024);
                        if(dualSim)
                        {
                            valuesSim = new float[3];
                            valuesSim[0] = valuesWifi[0];
                            valuesSim[1] = valuesWifi[1];
                            valuesSim[2] = (usage.getSim2Received() + usage.getSim2Sent()) / (1024 * 1024);
                            // The star drawable is attached to each entry, but setDrawIcons(false)
                            // below keeps it from being drawn.
                            values.add(new BarEntry(i, valuesSim, getResources().getDrawable(R.drawable.star,null)));
                            i++;
                        }
                        else
                        {
                            values.add(new BarEntry(i, valuesWifi, getResources().getDrawable(R.drawable.star,null)));
                            i++;
                        }
                    }
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                    // dailyUsages may hold fewer records than there were ranges, because empty
                    // ranges were skipped in onCreate.
                    for (NetworkUsage usage : dailyUsages) {

                        valuesWifi = new float[2];
                        valuesWifi[0] = (usage.getWifiReceived() + usage.getWifiSent()) / (1024 * 1024);
                        valuesWifi[1] = (usage.getSim1Received() + usage.getSim1Sent()) / (1024 * 1024);
                        if (dualSim) {
                            valuesSim = new float[3];
                            valuesSim[0] = valuesWifi[0];
                            valuesSim[1] = valuesWifi[1];
                            valuesSim[2] = (usage.getSim2Received() + usage.getSim2Sent()) / (1024 * 1024);
                            values.add(new BarEntry(i, valuesSim, getResources().getDrawable(R.drawable.star)));
                            i++;
                        } else {
                            values.add(new BarEntry(i, valuesWifi, getResources().getDrawable(R.drawable.star)));
                            i++;
                        }
                    }
                break;
            case 5:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    for (NetworkUsage usage : dailyUsages) {
                        valuesWifi = new float[2];
                        valuesWifi[0] = (usage.getWifiReceived() + usage.getWifiSent()) / (1024 * 1024);
                        valuesWifi[1] = (usage.getSim1Received() + usage.getSim1Sent()) / (1024 * 1024);
                        if (dualSim) {
                            valuesSim = new float[3];
                            valuesSim[0] = valuesWifi[0];
                            valuesSim[1] = valuesWifi[1];
                            valuesSim[2] = (usage.getSim2Received() + usage.getSim2Sent()) / (1024 * 1024);
                            values.add(new BarEntry(i, valuesSim, getResources().getDrawable(R.drawable.star)));
                        } else {
                            values.add(new BarEntry(i, valuesWifi, getResources().getDrawable(R.drawable.star)));
                        }
                        // Incrementing once after the branch gives the same indexes as
                        // incrementing inside each arm.
                        i++;
                    }
                } else {
                    for (DeviceUsage dailyUsage : deviceUsages) {

                        valuesWifi = new float[2];
                        // DeviceUsage carries only a Wi-Fi and a mobile total, so these entries
                        // always have two segments.
                        valuesWifi[0] = dailyUsage.getWifiUsage() / (1024 * 1024);
                        valuesWifi[1] = dailyUsage.getMobileUsage() / (1024 * 1024);
                        values.add(new BarEntry(i, valuesWifi, getResources().getDrawable(R.drawable.star)));
                        i++;
                    }
                }
                break;
            // Unknown intervals add no entries, so the chart gets an empty data set.
            default:
                break;
        }
                BarDataSet set1;
                // A chart that already holds a data set has its first set's values replaced and is
                // told of the change. On the first call the chart has no data, so a new set with
                // colors and labels is built.
                if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, getResources().getString(R.string.data_usage_statestic));
            set1.setDrawIcons(false);
            set1.setColors(createColors());

            // The number of stack labels must equal the segments per entry. For interval 5 on a
            // newer platform with one SIM, that means two labels, Wi-Fi and SIM 1, for two-value
            // entries.
            switch (interval)
            {
                case 6:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if(!dualSim) {
                            set1.setStackLabels(new String[]
                                    {
                                            getResources().getString(R.string.wifi),
                                            getResources().getString(R.string.mobile)
                                    });}
                        else {
                            set1.setStackLabels(new String[]
                                    {
                                            getResources().getString(R.string.wifi),
                                            getResources().getString(R.string.sim_1),
                                            getResources().getString(R.string.sim_2)
                                    });
                        }
                    }
                    else
                    {
                        set1.setStackLabels(new String[]
                                {
                                        getResources().getString(R.string.received),
                                        getResources().getString(R.string.sent)
                                });
                    }

                break;
                case 1:
                case 2:
                case 3:
                case 4:
                    if (!dualSim) {
                        set1.setStackLabels(new String[]
                                {
                                        getResources().getString(R.string.wifi),
                                        getResources().getString(R.string.mobile)
                                });
                    }
                else {
                        set1.setStackLabels(new String[]
                                {
                                        getResources().getString(R.string.wifi),
                                        getResources().getString(R.string.sim_1),
                                        getResources().getString(R.string.sim_2)
                                });
                    }
                    break;


                case 5:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (!dualSim) {
                        set1.setStackLabels(new String[]
                                {
                                        getResources().getString(R.string.wifi),
                                        getResources().getString(R.string.sim_1)
                                });
                        }
                        else
                        {
                        set1.setStackLabels(new String[]
                                {
                                        getResources().getString(R.string.wifi),
                                        getResources().getString(R.string.sim_1),
                                        getResources().getString(R.string.sim_2)
                                });
                        }
                    }
                    else {
                        set1.setStackLabels(new String[]
                                {
                                        getResources().getString(R.string.wifi),
                                        getResources().getString(R.string.mobile)
                                });
                    }

                    break;
                default:
                    break;
            }
        }
        // setData runs in both branches, so the chart always receives a fresh BarData around the
        // set.
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(lightTypeface);
        // Bars sit one x unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbours.
        data.setBarWidth(0.9f);
        chart.setData(data);
        // The bars grow upward over 1000 milliseconds each time data is loaded.
        chart.animateY(1000);
    }
    /**
     * Returns one color per stack segment by taking the first entries of
     * ColorTemplate.MATERIAL_COLORS. The branch tests mirror loadChartData: for example, interval
     * 3 with dual SIM gives 3 colors, and interval 6 on API 22 gives 2. Unknown intervals get 3.
     */
    private int[] createColors() {
        int channels;
        switch (interval)
        {
            case 6:
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (dualSim) {
                        channels = 3;
                    }
                    else
                    {
                        channels = 2;
                    }
                }
                else
                {
                    channels = 2;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                    if(dualSim) {
                        channels = 3;
                    }
                    else
                    {
                        channels = 2;
                    }
                break;
            case 5:
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (dualSim) {
                        channels = 3;
                    }
                    else
                    {
                        channels = 2;
                    }
                }
                else
                {
                    channels = 2;
                }
                break;
            default:
                channels = 3;
                break;
        }
        final int[] res = new int[channels];
        for (int i = 0; i < res.length; i++) {
            res[i] = ColorTemplate.MATERIAL_COLORS[i];
        }
        return res;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key;
        // other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back behaves as in any AppCompatActivity.
        super.onBackPressed();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry is ignored. Otherwise the cast to BarEntry holds because loadChartData adds
        // only bar entries.
        if (e == null)
            return;
        chart.getBarBounds((BarEntry) e, barBounds);
        MPPointF position = chart.getPosition(e, YAxis.AxisDependency.LEFT);
                // The point comes from MPAndroidChart's pool and goes back to it here, so it must
                // not be read after this line.
                MPPointF.recycleInstance(position);
    }

    /**
     * Clearing the selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }
}
