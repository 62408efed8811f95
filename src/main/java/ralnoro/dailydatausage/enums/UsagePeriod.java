/*
 * Spinner positions index values(), so this order must match the spinner entries.
 */
package ralnoro.dailydatausage.enums;

/**
 * The periods offered by the app usage spinner, in spinner order.
 */
public enum UsagePeriod {
    Today, Yesterday, Week, Month
}
