/*
 * Supplies UsageListFragment with this tab's two inputs: the yearly ranges from
 * UsageRanges.getYearlyUsage and the "YearlyUsage" preferences name.
 */
package ralnoro.dailydatausage.fragment;

import android.content.Context;

import java.util.List;

import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;

/**
 * The last three years' usage, then their total, saved in "YearlyUsage" for the chart.
 */
public class YearlyFragment extends UsageListFragment {

    @Override
    protected List<DateRange> getRanges(Context context) {
        return UsageRanges.getYearlyUsage(context);
    }

    @Override
    protected String getUsagePreferencesName() {
        return "YearlyUsage";
    }
}
