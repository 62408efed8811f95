/*
 * Divides a byte count by 1024 until it drops below 1024 or the unit reaches GB, then formats it
 * with DecimalFormat.
 */
package ralnoro.dailydatausage.loader;

import java.text.DecimalFormat;

/**
 * Turns byte counts into readable sizes in B, KB, MB or GB (steps of 1024, one decimal at most).
 */
public class DataFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Value and unit in one string, e.g. "1.5 MB" or "0 B".
     */
    public static String formatBytes(long bytes) {
        FormattedData formattedData = formatBytesParts(bytes);
        return formattedData.getValue() + " " + formattedData.getUnit();
    }

    /**
     * The same size as formatBytes, with the value and the unit kept apart.
     */
    public static FormattedData formatBytesParts(long bytes) {
        double value = bytes;
        int unit = 0;
        // For example, 1572864 becomes 1536 KB and then 1.5 MB. Above GB the value simply grows,
        // so 2 TB shows as 2048 GB, and negative counts stay in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new FormattedData(new DecimalFormat("0.#").format(value), UNITS[unit]);
    }
}
