/*
 * Supplies UsageRanges' today ranges and keeps the default null preferences name, so its loaded
 * usage is not saved.
 */
package ralnoro.dailydatausage.fragment;

import android.content.Context;

import java.util.List;

import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;

/**
 * Today's usage.
 */
public class TodayFragment extends UsageListFragment {

    @Override
    protected List<DateRange> getRanges(Context context) {
        return UsageRanges.getTodayUsage(context);
    }
}
