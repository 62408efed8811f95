/*
 * Inflates a usage list and starts one DataUsageLoader2 per range from getRanges. Each loader is
 * given the view, the shared progress bar and the subclass's preferences name, and an empty range
 * list starts no loader.
 */
package ralnoro.dailydatausage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.List;

import ralnoro.dailydatausage.R;
import ralnoro.dailydatausage.loader.DataUsageLoader2;
import ralnoro.dailydatausage.model.DateRange;

/**
 * A usage tab: one row per date range, each loaded by DataUsageLoader2 in list order.
 */
public abstract class UsageListFragment extends Fragment {

    /**
     * The ranges the tab shows, in row order.
     */
    protected abstract List<DateRange> getRanges(Context context);

    /**
     * The preferences file each loaded range's usage is saved in; null saves nothing.
     */
    protected String getUsagePreferencesName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_usage, container, false);
        ProgressBar progressBar = view.findViewById(R.id.dataUsageProgressBar);
        // getRanges is called again on each view creation, so a subclass whose ranges change, as
        // CustomFragment's do, gets the current ones.
        for (DateRange range : getRanges(getContext())) {
            DataUsageLoader2 loader = new DataUsageLoader2(view, getContext(), progressBar, range, 0);
            // Set before execute so the loader knows where to save before it runs.
            loader.setUsagePreferencesName(getUsagePreferencesName());
            loader.execute();
        }
        return view;
    }
}
