/*
 * Supplies seven one-day ranges from UsageRanges; UsageListFragment gives each loader the
 * DailyUsage name, so every loaded range's usage is saved there.
 */
package ralnoro.dailydatausage.fragment;

import android.content.Context;

import java.util.List;

import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;

/**
 * The last seven days' usage, one row a day, then their total, saved in "DailyUsage" for the chart.
 */
public class DailyFragment extends UsageListFragment {

    @Override
    protected List<DateRange> getRanges(Context context) {
        return UsageRanges.getDailyUsage(7, context);
    }

    @Override
    protected String getUsagePreferencesName() {
        return "DailyUsage";
    }
}
