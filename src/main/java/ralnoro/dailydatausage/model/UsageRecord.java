/*
 * Mutable holder of raw byte counts for one labelled range; all six counts start at zero and
 * change only through their setters.
 */
package ralnoro.dailydatausage.model;

/**
 * Wi-Fi and SIM bytes of one labelled range, before formatting.
 */
public class UsageRecord {
    /**
     * Null until setLabel is called.
     */
    private String label;
    /**
     * Wi-Fi bytes received and sent are kept apart, so a reader has to add them for a total.
     */
    private long wifiReceived;
    private long wifiSent;
    /**
     * SIM one bytes in both directions.
     */
    private long simOneReceived;
    private long simOneSent;
    /**
     * SIM two bytes; a zero here cannot tell a single SIM from an unused second SIM.
     */
    private long simTwoReceived;
    private long simTwoSent;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public long getSimOneReceived() {
        return simOneReceived;
    }

    public void setSimOneReceived(long simOneReceived) {
        this.simOneReceived = simOneReceived;
    }

    public long getSimOneSent() {
        return simOneSent;
    }

    public void setSimOneSent(long simOneSent) {
        this.simOneSent = simOneSent;
    }

    public long getSimTwoReceived() {
        return simTwoReceived;
    }

    public void setSimTwoReceived(long simTwoReceived) {
        this.simTwoReceived = simTwoReceived;
    }

    public long getSimTwoSent() {
        return simTwoSent;
    }

    public void setSimTwoSent(long simTwoSent) {
        this.simTwoSent = simTwoSent;
    }
}
