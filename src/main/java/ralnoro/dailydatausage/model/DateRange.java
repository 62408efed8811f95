/*
 * Plain holder of a start, an end and a display label; getKey derives a storage name from the two
 * dates.
 */
package ralnoro.dailydatausage.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A labelled span of time that usage is queried for.
 */
public class DateRange {
    /**
     * The Calendars are held as given, so changing one elsewhere also changes this range and its
     * key.
     */
    private Calendar start;
    private Calendar end;
    private String label;

    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The name under which this range's saved usage is stored: its start and end dates without the
     * time, so the same days give the same key whenever the range is built.
     */
    public String getKey() {
        // Locale.US keeps the digits the same on every device locale. A new formatter is made per
        // call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(start.getTime()) + "_" + format.format(end.getTime());
    }
}
