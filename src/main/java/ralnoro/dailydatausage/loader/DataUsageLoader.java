/*
 * Reads the SIM setup from the MultipleSim preferences once. Then, for every range from
 * UsageRanges.getDailyUsage, it asks NetworkStatsQuery for Wi-Fi and mobile sums and stores them
 * in one NetworkUsage. getDeviceUsages builds on getDailyUsages and collapses each NetworkUsage
 * into a Wi-Fi total and a mobile total, so both lists have the same order and length.
 */
package ralnoro.dailydatausage.loader;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.DeviceUsage;
import ralnoro.dailydatausage.model.NetworkUsage;
import ralnoro.dailydatausage.model.UsageData;

/**
 * Loads Wi-Fi and SIM usage for each range of UsageRanges.getDailyUsage(30, ...): the last thirty
 * days, newest first, then their total.
 */
public class DataUsageLoader {

    /**
     * Wi-Fi and SIM one bytes per range, and SIM two's on a dual SIM. After a failed query the
     * ranges read so far are returned.
     */
    public static List<NetworkUsage> getDailyUsages(Context context) {
        List<NetworkUsage> usages = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        // IsDualSim defaults to false and the subscriber ids to null when nothing has been saved.
        boolean isDualSim = preferences.getBoolean("IsDualSim", false);
        String imsiSimOne = preferences.getString("ImsiSimOne", null);
        String imsiSimTwo = preferences.getString("ImsiSimTwo", null);
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        // The try wraps the whole loop, so one failed query drops that range and every later
        // range, not just the failing network.
        try {
            for (DateRange range : UsageRanges.getDailyUsage(30, context)) {
                NetworkUsage usage = new NetworkUsage();
                UsageData data = NetworkStatsQuery.getWifiUsage(range.getStart(), range.getEnd(), networkStatsManager);
                usage.setWifiReceived(data.getReceived());
                usage.setWifiSent(data.getSent());
                data = NetworkStatsQuery.getMobileUsage(range.getStart(), range.getEnd(), imsiSimOne, networkStatsManager);
                usage.setSim1Received(data.getReceived());
                usage.setSim1Sent(data.getSent());
                // On a single SIM the SIM two fields keep their default of zero.
                if (isDualSim) {
                    data = NetworkStatsQuery.getMobileUsage(range.getStart(), range.getEnd(), imsiSimTwo, networkStatsManager);
                    usage.setSim2Received(data.getReceived());
                    usage.setSim2Sent(data.getSent());
                }
                usages.add(usage);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return usages;
    }

    /**
     * Per range, Wi-Fi bytes and mobile bytes (both SIMs), each direction added up.
     */
    public static List<DeviceUsage> getDeviceUsages(Context context) {
        List<DeviceUsage> usages = new ArrayList<>();
        for (NetworkUsage usage : getDailyUsages(context)) {
            // Mobile is both SIMs summed, and SIM two adds zero on a single SIM. For example, SIM
            // one with 3 MB received and 1 MB sent gives 4 MB mobile.
            usages.add(new DeviceUsage(usage.getWifiReceived() + usage.getWifiSent(),
                    usage.getSim1Received() + usage.getSim1Sent() + usage.getSim2Received() + usage.getSim2Sent()));
        }
        return usages;
    }
}
