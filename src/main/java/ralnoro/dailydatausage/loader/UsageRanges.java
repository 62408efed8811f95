/*
 * Builds the date ranges that the usage screens query. Some methods return lists of consecutive
 * periods (days, weeks, months, years), most ending with a Total range spanning them all; others
 * return a single range. Each builder starts from Calendar.getInstance(), shifts it by days,
 * months or years and sets the hour and minute, keeping the current seconds and milliseconds.
 * createUsageRange then wraps the start, end and a label in a DateRange. All methods share the
 * static calendar and list fields and reassign them at the start of each call.
 */
package ralnoro.dailydatausage.loader;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ralnoro.dailydatausage.R;
import ralnoro.dailydatausage.model.DateRange;

public class UsageRanges {
    /**
     * Each list builder assigns a new list here, so a list returned earlier is not changed by
     * later calls.
     */
    private static List<DateRange> usageList;
    /**
     * totalEnd keeps the first range's end and totalStart the last range's start. Both are the
     * same Calendar objects passed to those ranges, not copies.
     */
    private static Calendar startCalendar, endCalendar, nowCalendar, totalEnd, totalStart;
    private static DateRange currentRange;

    /**
     * Creates a new DateRange and keeps it in currentRange. If the constructor or a setter throws,
     * whatever currentRange then holds is returned.
     */
    private static DateRange createUsageRange(Calendar start, Calendar end, String label) {
        try {
            currentRange = new DateRange();
            currentRange.setStart(start);
            currentRange.setEnd(end);
            currentRange.setLabel(label);
        } catch (Exception ignored) {
        }
        return currentRange;
    }

    /**
     * For days of at least 1, returns days + 1 ranges: today, one range for each earlier day, and
     * Total. Each day runs from 23:59 the day before to 00:01 the day after, so neighbouring days
     * overlap by about two minutes around midnight.
     */
    public static List<DateRange> getDailyUsage(int days, Context context) {
        try {
            // No locale is given, so month abbreviations follow the device's default locale.
            DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            usageList = new ArrayList<>();
            nowCalendar = Calendar.getInstance();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            startCalendar.add(Calendar.DATE, -1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 23);
            startCalendar.set(Calendar.MINUTE, 59);
            endCalendar.add(Calendar.DATE, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 1);
            totalEnd = endCalendar;
            // With days == 30, the first row is labelled with today's date instead of the "today"
            // string, like the other rows.
            if (days != 30) {
                usageList.add(createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.today)));
            } else {
                usageList.add(createUsageRange(startCalendar, endCalendar, dateFormat.format(nowCalendar.getTime())));
            }
            // For i = 1: the start is two days ago at 23:59, the end is today at 00:01, and
            // nowCalendar moved back one day gives yesterday's date as the label.
            for (int i = 1; i < days; i++) {
                startCalendar = Calendar.getInstance();
                endCalendar = Calendar.getInstance();
                nowCalendar = Calendar.getInstance();
                nowCalendar.add(Calendar.DATE, -i);
                startCalendar.add(Calendar.DATE, (-i) - 1);
                startCalendar.set(Calendar.HOUR_OF_DAY, 23);
                startCalendar.set(Calendar.MINUTE, 59);
                endCalendar.add(Calendar.DATE, (-i) + 1);
                endCalendar.set(Calendar.HOUR_OF_DAY, 0);
                endCalendar.set(Calendar.MINUTE, 1);
                usageList.add(createUsageRange(startCalendar, endCalendar, dateFormat.format(nowCalendar.getTime())));
            }
            // After the loop, startCalendar is days days back at 23:59. For days of 1 or less the
            // loop never runs, so Total reuses today's start and matches today's range.
            totalStart = startCalendar;
            usageList.add(createUsageRange(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception ignored) {
        }
        return usageList;
    }

    /**
     * Returns seven ranges: the current month from the 1st at 00:01 to two hours from now, the
     * five months before it, and Total. The labels are full English month names, whatever the
     * device locale.
     */
    public static List<DateRange> getMonthlyUsage(Context context) {
        try {
            usageList = new ArrayList<>();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 1);
            endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            totalEnd = endCalendar;
            usageList.add(createUsageRange(startCalendar, endCalendar, startCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)));
            for (int i = 1; i < 6; i++) {
                startCalendar = Calendar.getInstance();
                endCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.MONTH, -i);
                startCalendar.set(Calendar.DAY_OF_MONTH, 1);
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 1);
                // The end moves back i months before its day is set to that month's length. add
                // clamps the day in a shorter month (the 31st back one month to a 30-day month
                // gives the 30th), so getActualMaximum reads the right month.
                endCalendar.add(Calendar.MONTH, -i);
                endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DATE));
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                usageList.add(createUsageRange(startCalendar, endCalendar, startCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)));
            }
            totalStart = startCalendar;
            usageList.add(createUsageRange(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception ignored) {
        }
        return usageList;
    }

    /**
     * Returns four ranges: this year from 1 January 00:01 to tomorrow 00:01, the two years before
     * it, and Total. For i = 1 the end moves by -i + 1 = 0 years, so last year ends at 1 January
     * 00:01 of this year, the moment this year's range begins.
     */
    public static List<DateRange> getYearlyUsage(Context context) {
        try {
            usageList = new ArrayList<>();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.MONTH, Calendar.JANUARY);
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 1);
            endCalendar.add(Calendar.DATE, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 1);
            totalEnd = endCalendar;
            usageList.add(createUsageRange(startCalendar, endCalendar, Integer.toString(startCalendar.get(Calendar.YEAR))));
            for (int i = 1; i < 3; i++) {
                startCalendar = Calendar.getInstance();
                endCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.YEAR, -i);
                startCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                startCalendar.set(Calendar.DAY_OF_MONTH, 1);
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 1);
                endCalendar.add(Calendar.YEAR, -i + 1);
                endCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                endCalendar.set(Calendar.DAY_OF_MONTH, 1);
                endCalendar.set(Calendar.HOUR_OF_DAY, 0);
                endCalendar.set(Calendar.MINUTE, 1);
                usageList.add(createUsageRange(startCalendar, endCalendar, Integer.toString(startCalendar.get(Calendar.YEAR))));
            }
            totalStart = startCalendar;
            usageList.add(createUsageRange(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception ignored) {
        }
        return usageList;
    }

    /**
     * A single range from this moment two years ago to two hours from now, with no Total.
     */
    public static List<DateRange> getAllTimeUsage(Context context) {
        try {
            usageList = new ArrayList<>();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            startCalendar.add(Calendar.YEAR, -2);
            endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            usageList.add(createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.all_time)));
        } catch (Exception ignored) {
        }
        return usageList;
    }

    /**
     * Returns six ranges: this week, four earlier weeks of seven days each, and Total over 35
     * days. i steps through 7, 14, 21 and 28, and i / 7 picks labels 1 to 4 from weeks.
     */
    public static List<DateRange> getWeeklyUsage(Context context) {
        try {
            String[] weeks = new String[]{context.getResources().getString(R.string.this_week),
                    context.getResources().getString(R.string.last_week),
                    context.getResources().getString(R.string.two_week_ago),
                    context.getResources().getString(R.string.three_week_ago),
                    context.getResources().getString(R.string.four_week_ago)
            };
            usageList = new ArrayList<>();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            // Starting seven days back at 23:59 and ending tomorrow at 00:01 covers today and the
            // six days before it.
            startCalendar.add(Calendar.DATE, -7);
            startCalendar.set(Calendar.HOUR_OF_DAY, 23);
            startCalendar.set(Calendar.MINUTE, 59);
            endCalendar.add(Calendar.DATE, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 1);
            totalEnd = endCalendar;
            usageList.add(createUsageRange(startCalendar, endCalendar, weeks[0]));
            for (int i = 7; i < 29; i += 7) {
                startCalendar = Calendar.getInstance();
                endCalendar = Calendar.getInstance();
                // For i = 7 the range runs from 14 days back at 23:59 to 6 days back at 00:01,
                // which covers the seven days ending where this week begins.
                startCalendar.add(Calendar.DATE, -i - 7);
                startCalendar.set(Calendar.HOUR_OF_DAY, 23);
                startCalendar.set(Calendar.MINUTE, 59);
                endCalendar.add(Calendar.DATE, -i + 1);
                endCalendar.set(Calendar.HOUR_OF_DAY, 0);
                endCalendar.set(Calendar.MINUTE, 1);
                usageList.add(createUsageRange(startCalendar, endCalendar, weeks[i / 7]));
            }
            totalStart = startCalendar;
            usageList.add(createUsageRange(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception ignored) {
        }
        return usageList;
    }

    /**
     * The same span as getTodayRange, wrapped in a one-element list.
     */
    public static List<DateRange> getTodayUsage(Context context) {
        try {
            usageList = new ArrayList<>();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            startCalendar.add(Calendar.DATE, -1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 23);
            startCalendar.set(Calendar.MINUTE, 59);
            endCalendar.add(Calendar.DATE, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 1);
            usageList.add(createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.today)));
        } catch (Exception ignored) {
        }
        return usageList;
    }

    public static DateRange getTodayRange(Context context) {
        try {
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            startCalendar.add(Calendar.DATE, -1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 23);
            startCalendar.set(Calendar.MINUTE, 59);
            endCalendar.add(Calendar.DATE, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 1);
        } catch (Exception ignored) {
        }
        // createUsageRange is called outside the try, with whatever the calendar fields hold at
        // that point.
        return createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.today));
    }

    public static DateRange getLastHourRange(Context context) {
        try {
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            // The range runs from an hour ago to two hours from now.
            endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            startCalendar.add(Calendar.HOUR_OF_DAY, -1);
        } catch (Exception ignored) {
        }
        return createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.last_hour));
    }

    public static DateRange getLast12HoursRange(Context context) {
        try {
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            // Starts twelve hours before now.
            startCalendar.add(Calendar.HOUR_OF_DAY, -12);
            // The end becomes 00:01 of the day after the moment two hours ahead. At 15:00 that is
            // tomorrow 00:01, but at 23:00 the two hours already reach the next day, so the end
            // falls on the day after tomorrow.
            endCalendar.add(Calendar.DATE, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 1);
        } catch (Exception ignored) {
        }
        return createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.last_tweleve_hours));
    }

    public static DateRange getYesterdayRange(Context context) {
        try {
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            // Runs from two days ago at 23:59 to today at 00:00:01. The end keeps the current
            // milliseconds.
            startCalendar.add(Calendar.DATE, -2);
            startCalendar.set(Calendar.HOUR_OF_DAY, 23);
            startCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 1);
        } catch (Exception ignored) {
        }
        return createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.yesterday));
    }

    public static DateRange getLastWeekRange(Context context) {
        try {
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            // Starting eight days back at 23:59 covers the seven days before today, plus today up
            // to two hours from now.
            startCalendar.add(Calendar.DATE, -8);
            startCalendar.set(Calendar.HOUR_OF_DAY, 23);
            startCalendar.set(Calendar.MINUTE, 59);
        } catch (Exception ignored) {
        }
        return createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.week));
    }

    public static DateRange getThisMonthRange(Context context) {
        try {
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            // Runs from the 1st of this month at 00:01 to two hours from now, the same start as
            // the first monthly range.
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 1);
        } catch (Exception ignored) {
        }
        return createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.month));
    }

    public static DateRange getAllTimeRange(Context context) {
        try {
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            // One year back at 23:59 to two hours from now, half the span of getAllTimeUsage's two
            // years.
            startCalendar.add(Calendar.YEAR, -1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 23);
            startCalendar.set(Calendar.MINUTE, 59);
        } catch (Exception ignored) {
        }
        return createUsageRange(startCalendar, endCalendar, context.getResources().getString(R.string.all_time));
    }
}
