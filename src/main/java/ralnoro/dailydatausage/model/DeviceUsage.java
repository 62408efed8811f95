/*
 * Immutable pair built by DataUsageLoader.getDeviceUsages: wifiUsage is received plus sent, and
 * mobileUsage is the same over both SIMs.
 */
package ralnoro.dailydatausage.model;

/**
 * Device-wide Wi-Fi and mobile bytes for one day.
 */
public class DeviceUsage {
    private long wifiUsage;
    private long mobileUsage;

    public DeviceUsage(long wifiUsage, long mobileUsage) {
        this.wifiUsage = wifiUsage;
        this.mobileUsage = mobileUsage;
    }

    public long getWifiUsage() {
        return wifiUsage;
    }

    public long getMobileUsage() {
        return mobileUsage;
    }
}
