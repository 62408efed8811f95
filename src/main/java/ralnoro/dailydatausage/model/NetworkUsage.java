/*
 * Holds two sets of fields that different callers fill. NetworkStatsHelper.getUsage sets only the
 * foreground and background bytes of one network, and DataUsageLoader.getDailyUsages sets only the
 * Wi-Fi and SIM bytes. Whichever set a caller did not fill stays at zero, so reading that set
 * gives zeros rather than an error.
 */
package ralnoro.dailydatausage.model;

/**
 * Bytes of one range: foreground and background for one network, or Wi-Fi and each SIM's.
 */
public class NetworkUsage {
    /**
     * Bytes from buckets in the foreground state; every other state is added to the background
     * pair.
     */
    private long foregroundReceived;
    private long backgroundReceived;
    /**
     * The sent counterparts, summed the same way from each bucket's tx bytes.
     */
    private long foregroundSent;
    private long backgroundSent;
    /**
     * Totals as summed by NetworkStatsQuery, without a state split.
     */
    private long wifiReceived;
    private long wifiSent;
    private long sim1Received;
    private long sim1Sent;
    /**
     * SIM two bytes stay zero on a single SIM, which lets getDeviceUsages add them
     * unconditionally.
     */
    private long sim2Received;
    private long sim2Sent;

    public long getForegroundReceived() {
        return foregroundReceived;
    }

    public void setForegroundReceived(long foregroundReceived) {
        this.foregroundReceived = foregroundReceived;
    }

    public long getBackgroundReceived() {
        return backgroundReceived;
    }

    public void setBackgroundReceived(long backgroundReceived) {
        this.backgroundReceived = backgroundReceived;
    }

    public long getForegroundSent() {
        return foregroundSent;
    }

    public void setForegroundSent(long foregroundSent) {
        this.foregroundSent = foregroundSent;
    }

    public long getBackgroundSent() {
        return backgroundSent;
    }

    public void setBackgroundSent(long backgroundSent) {
        this.backgroundSent = backgroundSent;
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
