/*
 * Supplies UsageRanges' monthly ranges, and UsageListFragment passes MonthlyUsage to each loader,
 * so each loaded range's usage is saved under it.
 */
package ralnoro.dailydatausage.fragment;

import android.content.Context;

import java.util.List;

import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;

/**
 * The last six months' usage, then their total, saved in "MonthlyUsage" for the chart.
 */
public class MonthlyFragment extends UsageListFragment {

    @Override
    protected List<DateRange> getRanges(Context context) {
        return UsageRanges.getMonthlyUsage(context);
    }

    @Override
    protected String getUsagePreferencesName() {
        return "MonthlyUsage";
    }
}
