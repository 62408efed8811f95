/*
 * Mutable holder filled by AppUsageLoader: getAppUsage sets the name, and addBuckets adds to the
 * byte fields through their getters and setters.
 */
package ralnoro.dailydatausage.model;

/**
 * One app's Wi-Fi and SIM bytes for a period.
 */
public class AppUsage {
    /**
     * An app label, a package or shared-uid name, or a bare uid number, depending on what the
     * PackageManager could resolve.
     */
    private String appName;
    /**
     * Byte counts start at zero. Before API 23 only the Wi-Fi pair is set, from TrafficStats
     * totals since boot.
     */
    private long wifiReceived;
    private long wifiSent;
    private long sim1Received;
    private long sim1Sent;
    /**
     * Stays zero unless IsDualSim is saved as true.
     */
    private long sim2Received;
    private long sim2Sent;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getWifiReceived() {
        return wifiReceived;
    }

    public void setWifiReceived(long wifiReceived) {
        this.wifiReceived = wifiReceived;
    }

    public long getWifiSent() {
        return wifiSent;
    }

    public void setWifiSent(long wifiSent) {
        this.wifiSent = wifiSent;
    }

    public long getSim1Received() {
        return sim1Received;
    }

    public void setSim1Received(long sim1Received) {
        this.sim1Received = sim1Received;
    }

    public long getSim1Sent() {
        return sim1Sent;
    }

    public void setSim1Sent(long sim1Sent) {
        this.sim1Sent = sim1Sent;
    }

    public long getSim2Received() {
        return sim2Received;
    }

    public void setSim2Received(long sim2Received) {
        this.sim2Received = sim2Received;
    }

    public long getSim2Sent() {
        return sim2Sent;
    }

    public void setSim2Sent(long sim2Sent) {
        this.sim2Sent = sim2Sent;
    }
}
