/*
 * Builds one AppUsage per uid for a usage period. getAppUsages picks the period's DateRange from
 * UsageRanges and runs up to three querySummary calls: Wi-Fi, SIM one and, on a dual SIM, SIM two.
 * It hands each result to addBuckets, which adds every bucket's bytes into the uid's entry from
 * getAppUsage. All three queries share one uid-to-entry map, so an app used on Wi-Fi and a SIM
 * ends up as a single entry with both sets of fields. The LinkedHashMap returns the entries in the
 * order their uids were first seen.
 */
package ralnoro.dailydatausage.loader;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ralnoro.dailydatausage.enums.UsagePeriod;
import ralnoro.dailydatausage.model.AppUsage;
import ralnoro.dailydatausage.model.DateRange;

/**
 * Collects each app's (uid's) Wi-Fi, SIM one and SIM two bytes for a period, named from the
 * PackageManager.
 */
public class AppUsageLoader {

    /**
     * Selects which group of fields addBuckets adds to; any value other than WIFI or SIM_ONE goes
     * to the SIM two fields.
     */
    private static final int WIFI = 0, SIM_ONE = 1, SIM_TWO = 2;

    /**
     * A null period is the path before API 23: Wi-Fi fields only, each installed app's traffic
     * since boot from TrafficStats. Apps without traffic are left out.
     */
    public static List<AppUsage> getAppUsages(Context context, UsagePeriod period) {
        PackageManager packageManager = context.getPackageManager();
        Map<Integer, AppUsage> usages = new LinkedHashMap<>();
        if (period == null) {
            // Flags 0 ask for no extra metadata. Packages sharing a uid all report the same
            // TrafficStats counts, so the containsKey test handles each uid only once, at its
            // first package.
            for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
                long received = TrafficStats.getUidRxBytes(info.uid);
                long sent = TrafficStats.getUidTxBytes(info.uid);
                if (received + sent > 0 && !usages.containsKey(info.uid)) {
                    AppUsage usage = getAppUsage(usages, info.uid, packageManager);
                    usage.setWifiReceived(received);
                    usage.setWifiSent(sent);
                }
            }
            return new ArrayList<>(usages.values());
        }
        DateRange range;
        // Yesterday and Week have their own ranges; every other period value falls through to this
        // month's range.
        switch (period) {
            case Today:
                range = UsageRanges.getTodayRange(context);
                break;
            case Yesterday:
                range = UsageRanges.getYesterdayRange(context);
                break;
            case Week:
                range = UsageRanges.getLastWeekRange(context);
                break;
            default:
                range = UsageRanges.getThisMonthRange(context);
                break;
        }
        long start = range.getStart().getTimeInMillis();
        long end = range.getEnd().getTimeInMillis();
        // Dual-SIM state and subscriber ids come from the MultipleSim preferences; a missing
        // ImsiSimOne gives a null subscriber id.
        SharedPreferences preferences = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        try {
            addBuckets(usages, packageManager, WIFI,
                    networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, null, start, end));
            addBuckets(usages, packageManager, SIM_ONE, networkStatsManager.querySummary(
                    ConnectivityManager.TYPE_MOBILE, preferences.getString("ImsiSimOne", null), start, end));
            // SIM two is queried only when IsDualSim is saved as true, so on a single SIM those
            // fields stay zero.
            if (preferences.getBoolean("IsDualSim", false)) {
                addBuckets(usages, packageManager, SIM_TWO, networkStatsManager.querySummary(
                        ConnectivityManager.TYPE_MOBILE, preferences.getString("ImsiSimTwo", null), start, end));
            }
        } catch (RemoteException e) {
            // A failed query skips the queries after it; entries filled so far are still returned.
            e.printStackTrace();
        }
        return new ArrayList<>(usages.values());
    }

    private static void addBuckets(Map<Integer, AppUsage> usages, PackageManager packageManager, int network, NetworkStats networkStats) {
        // One Bucket object is reused, and each getNextBucket call overwrites it, so its values
        // are read before the next call.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket);
            // querySummary can give several buckets for one uid, for example one per state, so
            // bytes are added rather than set.
            AppUsage usage = getAppUsage(usages, bucket.getUid(), packageManager);
            if (network == WIFI) {
                usage.setWifiReceived(usage.getWifiReceived() + bucket.getRxBytes());
                usage.setWifiSent(usage.getWifiSent() + bucket.getTxBytes());
            } else if (network == SIM_ONE) {
                usage.setSim1Received(usage.getSim1Received() + bucket.getRxBytes());
                usage.setSim1Sent(usage.getSim1Sent() + bucket.getTxBytes());
            } else {
                usage.setSim2Received(usage.getSim2Received() + bucket.getRxBytes());
                usage.setSim2Sent(usage.getSim2Sent() + bucket.getTxBytes());
            }
        }
        // Closed once every bucket has been read.
        networkStats.close();
    }

    /**
     * The uid's entry, made on first use. Its name is the app's label, else the name the
     * PackageManager gives the uid, else the uid itself (e.g. for removed apps or tethering).
     */
    private static AppUsage getAppUsage(Map<Integer, AppUsage> usages, int uid, PackageManager packageManager) {
        AppUsage usage = usages.get(uid);
        if (usage == null) {
            usage = new AppUsage();
            // getNameForUid can return a shared-uid name, and the fallback is a plain number;
            // getApplicationInfo finds neither, so the NameNotFoundException is ignored and that
            // name is kept as it is.
            String name = packageManager.getNameForUid(uid);
            if (name == null) {
                name = Integer.toString(uid);
            }
            try {
                name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(name, 0)).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            usage.setAppName(name);
            usages.put(uid, usage);
        }
        return usage;
    }
}
