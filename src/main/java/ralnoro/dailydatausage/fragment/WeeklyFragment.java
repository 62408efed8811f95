/*
 * Supplies UsageRanges' weekly ranges, and UsageListFragment passes WeeklyUsage to each loader, so
 * each loaded range's usage is saved under it.
 */
package ralnoro.dailydatausage.fragment;

import android.content.Context;

import java.util.List;

import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;

/**
 * The last five weeks' usage, then their total, saved in "WeeklyUsage" for the chart.
 */
public class WeeklyFragment extends UsageListFragment {

    @Override
    protected List<DateRange> getRanges(Context context) {
        return UsageRanges.getWeeklyUsage(context);
    }

    @Override
    protected String getUsagePreferencesName() {
        return "WeeklyUsage";
    }
}
