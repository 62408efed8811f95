/*
 * Holds text, not numbers, so each figure is shown as given; UsageViewBinder sets each field into
 * its own TextView of a usage_row.
 */
package ralnoro.dailydatausage.model;

/**
 * One row of a usage tab: the range's label and its formatted figures.
 */
public class UsageItem {
    /**
     * Shown in usageRowLabel.
     */
    private String label;
    /**
     * Wi-Fi texts; a null one shows as an empty TextView.
     */
    private String wifiReceived;
    private String wifiSent;
    /**
     * Totals are texts of their own and are not derived here from received and sent.
     */
    private String wifiTotal;
    /**
     * SIM one texts, shown in the usageRowSimOne fields.
     */
    private String simOneReceived;
    private String simOneSent;
    private String simOneTotal;
    /**
     * SIM two texts, which stay null on a single SIM.
     */
    private String simTwoReceived;
    private String simTwoSent;
    /**
     * simTwoTotal alone decides whether the usageRowSimTwo group is shown: null hides it even when
     * the received and sent texts are set.
     */
    private String simTwoTotal;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getWifiReceived() {
        return wifiReceived;
    }

    public void setWifiReceived(String wifiReceived) {
        this.wifiReceived = wifiReceived;
    }

    public String getWifiSent() {
        return wifiSent;
    }

    public void setWifiSent(String wifiSent) {
        this.wifiSent = wifiSent;
    }

    public String getWifiTotal() {
        return wifiTotal;
    }

    public void setWifiTotal(String wifiTotal) {
        this.wifiTotal = wifiTotal;
    }

    public String getSimOneReceived() {
        return simOneReceived;
    }

    public void setSimOneReceived(String simOneReceived) {
        this.simOneReceived = simOneReceived;
    }

    public String getSimOneSent() {
        return simOneSent;
    }

    public void setSimOneSent(String simOneSent) {
        this.simOneSent = simOneSent;
    }

    public String getSimOneTotal() {
        return simOneTotal;
    }

    public void setSimOneTotal(String simOneTotal) {
        this.simOneTotal = simOneTotal;
    }

    public String getSimTwoReceived() {
        return simTwoReceived;
    }

    public void setSimTwoReceived(String simTwoReceived) {
        this.simTwoReceived = simTwoReceived;
    }

    public String getSimTwoSent() {
        return simTwoSent;
    }

    public void setSimTwoSent(String simTwoSent) {
        this.simTwoSent = simTwoSent;
    }

    public String getSimTwoTotal() {
        return simTwoTotal;
    }

    public void setSimTwoTotal(String simTwoTotal) {
        this.simTwoTotal = simTwoTotal;
    }
}
