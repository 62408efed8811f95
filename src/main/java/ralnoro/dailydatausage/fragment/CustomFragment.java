/*
 * Lets the user pick a start date and an end date and lists their usage as one range. Each pick
 * stores its Calendar and calls showUsage, which updates the button texts and inflates a fresh
 * UsageListFragment list whose loaders read getRanges. Until both dates are set getRanges is
 * empty, so the list starts no loader.
 */
package ralnoro.dailydatausage.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ralnoro.dailydatausage.R;
import ralnoro.dailydatausage.model.DateRange;

/**
 * The usage from a start date 00:00 to an end date 23:59 that the user picks, as one row.
 */
public class CustomFragment extends UsageListFragment {
    private final DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    private Calendar start;
    private Calendar end;
    private Button startButton;
    private Button endButton;
    private ViewGroup usageContainer;

    @Override
    protected List<DateRange> getRanges(Context context) {
        List<DateRange> ranges = new ArrayList<>();
        if (start != null && end != null) {
            DateRange range = new DateRange();
            // The range holds the picked Calendar objects themselves, so a later pick replaces
            // them rather than changing this range.
            range.setStart(start);
            range.setEnd(end);
            range.setLabel(dateFormat.format(start.getTime()) + " - " + dateFormat.format(end.getTime()));
            ranges.add(range);
        }
        return ranges;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_usage, container, false);
        startButton = view.findViewById(R.id.startDateButton);
        endButton = view.findViewById(R.id.endDateButton);
        usageContainer = view.findViewById(R.id.customUsageContainer);
        startButton.setOnClickListener(v -> pickDate(true));
        endButton.setOnClickListener(v -> pickDate(false));
        showUsage();
        return view;
    }

    /**
     * Replaces the list with a new one holding the picked range's row, once both dates are set.
     */
    private void showUsage() {
        if (start != null) {
            startButton.setText(dateFormat.format(start.getTime()));
        }
        if (end != null) {
            endButton.setText(dateFormat.format(end.getTime()));
        }
        // Removing the old list first leaves only the newest one shown.
        usageContainer.removeAllViews();
        usageContainer.addView(super.onCreateView(getLayoutInflater(), usageContainer, null));
    }

    private void pickDate(final boolean isStart) {
        // The dialog opens on the current date.
        Calendar shown = Calendar.getInstance();
        new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            if (isStart) {
                // Calendar.set leaves the milliseconds taken from getInstance, so the start is
                // 00:00:00 plus those milliseconds and the end is 23:59:59 plus them.
                picked.set(year, month, day, 0, 0, 0);
                start = picked;
            } else {
                picked.set(year, month, day, 23, 59, 59);
                end = picked;
            }
            // Refreshes after either pick; the list gains a row only once the other date is also
            // set.
            showUsage();
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }
}
