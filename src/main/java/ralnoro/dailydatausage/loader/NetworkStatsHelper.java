/*
 * A single querySummary call over the range's start and end millis yields per-uid buckets, which
 * getUsage sorts by state into a fresh NetworkUsage. Only the foreground and background fields are
 * filled; the Wi-Fi and SIM fields stay zero.
 */
package ralnoro.dailydatausage.loader;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.os.RemoteException;

import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.NetworkUsage;

/**
 * Splits one network's usage over a DateRange into foreground and background bytes.
 */
public class NetworkStatsHelper {

    /**
     * networkType is ConnectivityManager.TYPE_WIFI (subscriberId null) or TYPE_MOBILE (a SIM's
     * subscriber id). Buckets in the foreground state count as foreground, all others as
     * background. statsMode is accepted as callers pass it and changes nothing: every bucket of
     * the range is counted.
     */
    public static NetworkUsage getUsage(int networkType, DateRange range, int statsMode, NetworkStatsManager networkStatsManager, String subscriberId) throws RemoteException {
        // A RemoteException from the stats service goes to the caller, because nothing is caught
        // here.
        NetworkStats networkStats = networkStatsManager.querySummary(networkType, subscriberId,
                range.getStart().getTimeInMillis(), range.getEnd().getTimeInMillis());
        NetworkUsage usage = new NetworkUsage();
        // One Bucket is reused, and each getNextBucket call overwrites it.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket);
            // Buckets reported with STATE_DEFAULT or STATE_ALL also count as background. For
            // example, 2 MB foreground plus 5 MB default gives 2 MB foreground and 5 MB
            // background.
            if (bucket.getState() == NetworkStats.Bucket.STATE_FOREGROUND) {
                usage.setForegroundReceived(usage.getForegroundReceived() + bucket.getRxBytes());
                usage.setForegroundSent(usage.getForegroundSent() + bucket.getTxBytes());
            } else {
                usage.setBackgroundReceived(usage.getBackgroundReceived() + bucket.getRxBytes());
                usage.setBackgroundSent(usage.getBackgroundSent() + bucket.getTxBytes());
            }
        }
        // Closed once every bucket has been read.
        networkStats.close();
        return usage;
    }
}
