/*
 * Supplies UsageRanges' all-time ranges and keeps the default null preferences name, so nothing it
 * loads is saved.
 */
package ralnoro.dailydatausage.fragment;

import android.content.Context;

import java.util.List;

import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;

/**
 * The usage of the last two years as one row.
 */
public class TotalFragment extends UsageListFragment {

    @Override
    protected List<DateRange> getRanges(Context context) {
        return UsageRanges.getAllTimeUsage(context);
    }
}
