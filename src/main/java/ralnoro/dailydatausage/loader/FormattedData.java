/*
 * Immutable pair made by DataFormatter.formatBytesParts; formatBytes joins the two parts with a
 * space.
 */
package ralnoro.dailydatausage.loader;

/**
 * A byte count split into its number and its unit, e.g. "1.5" and "MB".
 */
public class FormattedData {

    /**
     * Already rounded to at most one decimal.
     */
    private final String value;
    private final String unit;

    public FormattedData(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
