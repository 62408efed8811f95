/*
 * Filled by NetworkStatsQuery.sum with the total rx and tx bytes of every bucket; both values
 * default to zero.
 */
package ralnoro.dailydatausage.model;

/**
 * Bytes received and sent over one network for one range.
 */
public class UsageData {
    private long received;
    private long sent;

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public long getSent() {
        return sent;
    }

    public void setSent(long sent) {
        this.sent = sent;
    }
}
