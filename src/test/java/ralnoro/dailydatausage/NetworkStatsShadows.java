/*
 * Fakes the platform's network usage queries for tests. addBucket stores rows of network type,
 * subscriber id and a Bucket filled by reflection in one static list. ShadowManager.querySummary
 * filters that list into a fresh NetworkStats, whose ShadowStats iterator hands the matching
 * buckets out one at a time. getNextBucket copies four fields into the caller's Bucket. The state
 * is static and shared by all tests, so install clears it and must come before addBucket;
 * Robolectric only applies the two shadows in test classes whose @Config lists them.
 */
package ralnoro.dailydatausage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Test shadows (Robolectric 4.18.1 has none for NetworkStatsManager): querySummary answers the
 * buckets added for that network type and subscriber id, whatever the time span.
 */
public class NetworkStatsShadows {
    /**
     * Each row is {Integer network type, subscriber id or null, Bucket}, and queries return
     * matching rows in the order they were added.
     */
    private static final List<Object[]> rows = new ArrayList<>();
    /** When set, querySummary throws it, as the platform does when usage access is withdrawn. */
    public static RuntimeException queryFailure;

    /**
     * Drops the buckets of earlier tests and publishes the "netstats" service that Robolectric
     * lacks, so getSystemService gives a manager these shadows answer for. Call it first.
     */
    public static void install() {
        rows.clear();
        queryFailure = null;
        // The null proxy answers every binder call with a default value, which is enough for the
        // manager to be obtained; the real queries are handled by ShadowManager.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
    }

    /** Adds one bucket (uid, state, bytes) to what querySummary answers for networkType/subscriberId. */
    public static void addBucket(int networkType, String subscriberId, int uid, int state, long rxBytes, long txBytes) {
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        // Bucket has no public setters, so fields are set by their private names; only these four
        // are set, and all other fields keep their defaults.
        ReflectionHelpers.setField(bucket, "mUid", uid);
        ReflectionHelpers.setField(bucket, "mState", state);
        ReflectionHelpers.setField(bucket, "mRxBytes", rxBytes);
        ReflectionHelpers.setField(bucket, "mTxBytes", txBytes);
        rows.add(new Object[]{networkType, subscriberId, bucket});
    }

    /** Shadow of NetworkStatsManager. */
    @Implements(NetworkStatsManager.class)
    public static class ShadowManager {
        @Implementation
        protected NetworkStats querySummary(int networkType, String subscriberId, long startTime, long endTime) {
            // The check comes before filtering, so a set failure hits every network type, and it
            // stays until install clears it.
            if (queryFailure != null) {
                throw queryFailure;
            }
            NetworkStats stats = Shadow.newInstanceOf(NetworkStats.class);
            ShadowStats shadow = Shadow.extract(stats);
            List<NetworkStats.Bucket> buckets = new ArrayList<>();
            for (Object[] row : rows) {
                // Objects.equals lets a null id match a null id, so Wi-Fi rows added with null
                // answer null queries. The time span is ignored, so every period gets the same
                // rows.
                if ((int) row[0] == networkType && Objects.equals(row[1], subscriberId)) {
                    buckets.add((NetworkStats.Bucket) row[2]);
                }
            }
            // A fresh list and iterator are made per call, so each query walks all of its matches
            // from the start, even when a Bucket object is shared by several results.
            shadow.buckets = buckets.iterator();
            return stats;
        }
    }

    /** Shadow of NetworkStats that walks the buckets its manager handed it. */
    @Implements(NetworkStats.class)
    public static class ShadowStats {
        Iterator<NetworkStats.Bucket> buckets;

        @Implementation
        protected boolean hasNextBucket() {
            return buckets.hasNext();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            // next throws once the iterator is exhausted, so callers must check hasNextBucket
            // first; the method always reports success.
            NetworkStats.Bucket next = buckets.next();
            for (String field : new String[]{"mUid", "mState", "mRxBytes", "mTxBytes"}) {
                // Values are copied rather than the object handed out, so callers never hold the
                // stored Bucket.
                ReflectionHelpers.setField(bucket, field, ReflectionHelpers.getField(next, field));
            }
            return true;
        }

        /**
         * A no-op, so code that closes its stats never reaches the real implementation.
         */
        @Implementation
        protected void close() {
        }
    }
}
