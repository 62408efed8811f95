/*
 * Turns a bar's x value into its label. The ranges are fetched once in the constructor, so they
 * must come from the same UsageRanges calls, for the same interval, as the bars.
 */
package ralnoro.dailydatausage.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;

/**
 * Names bar i on the x axis: the app's name for interval 6, otherwise the label of range i of the
 * ranges StackedBarChartActivity reads for that interval.
 */
public class AxisLabelFormatter extends ValueFormatter {
    private final int interval;
    private final List<String> appNames;
    /**
     * Stays null for interval 6, where only appNames is read.
     */
    private List<DateRange> ranges;

    public AxisLabelFormatter(BarChart chart, int interval, List<String> appNames, Context context) {
        this.interval = interval;
        this.appNames = appNames;
        switch (interval) {
            case 2:
                ranges = UsageRanges.getWeeklyUsage(context);
                break;
            case 3:
                ranges = UsageRanges.getMonthlyUsage(context);
                break;
            case 4:
                ranges = UsageRanges.getYearlyUsage(context);
                break;
            case 5:
                ranges = UsageRanges.getDailyUsage(30, context);
                break;
            case 6:
                break;
            // Any value other than 2 to 6 falls back to seven daily ranges.
            default:
                ranges = UsageRanges.getDailyUsage(7, context);
                break;
        }
    }

    @Override
    public String getFormattedValue(float value) {
        // Truncates the axis value, so 2.0 and 2.7 both name bar 2; an index outside the list
        // yields an empty label.
        int index = (int) value;
        if (interval == 6) {
            return index >= 0 && index < appNames.size() ? appNames.get(index) : "";
        }
        return index >= 0 && index < ranges.size() ? ranges.get(index).getLabel() : "";
    }
}
