/*
 * Both public methods run one querySummary for their network type and pass the result to sum. sum
 * adds every bucket's bytes into a UsageData, whatever the bucket's uid or state.
 */
package ralnoro.dailydatausage.loader;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import java.util.Calendar;

import ralnoro.dailydatausage.model.UsageData;

/**
 * Sums the bytes received and sent over mobile or Wi-Fi between two times.
 */
public class NetworkStatsQuery {

    /**
     * Mobile usage of the SIM with the given subscriber id.
     */
    public static UsageData getMobileUsage(Calendar start, Calendar end, String subscriberId, NetworkStatsManager networkStatsManager) throws RemoteException {
        // A RemoteException from the query reaches the caller.
        return sum(networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, subscriberId,
                start.getTimeInMillis(), end.getTimeInMillis()));
    }

    public static UsageData getWifiUsage(Calendar start, Calendar end, NetworkStatsManager networkStatsManager) throws RemoteException {
        // Wi-Fi is queried with a null subscriber id, since it is not tied to a SIM.
        return sum(networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, null,
                start.getTimeInMillis(), end.getTimeInMillis()));
    }

    /**
     * The totals start at zero, so an empty result gives 0 received and 0 sent. sum also closes
     * the NetworkStats it is given.
     */
    private static UsageData sum(NetworkStats networkStats) {
        long received = 0, sent = 0;
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket);
            received += bucket.getRxBytes();
            sent += bucket.getTxBytes();
        }
        networkStats.close();
        UsageData usageData = new UsageData();
        usageData.setReceived(received);
        usageData.setSent(sent);
        return usageData;
    }
}
