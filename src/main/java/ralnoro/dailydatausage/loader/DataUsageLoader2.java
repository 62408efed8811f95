/*
 * Loads one period's network usage off the main thread and shows it in a list. The caller builds
 * the task with a view, context, progress bar, date range and stats mode, may call
 * setUsagePreferencesName, then executes it. onPreExecute opens the "MultipleSim" preferences and
 * swaps the list for the progress bar. doInBackground asks NetworkStatsHelper for Wi-Fi and
 * per-SIM byte counts, can save the raw counts, and turns them into formatted UsageItem rows.
 * onPostExecute binds those rows to the view and makes it visible again.
 */
package ralnoro.dailydatausage.loader;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralnoro.dailydatausage.R;
import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.NetworkUsage;
import ralnoro.dailydatausage.model.UsageItem;
import ralnoro.dailydatausage.model.UsageRecord;

/**
 * The Integer params and progress values go unused. The result is the list of formatted rows, or
 * null when the statistics service can't be reached.
 */
public class DataUsageLoader2 extends AsyncTask<Integer, Integer, List<UsageItem>> {

    /**
     * The view, context and progress bar are held weakly, so a running task doesn't keep a
     * finished screen reachable. Each use reads them again, and get() gives null once they are
     * collected.
     */
    private final WeakReference<View> viewRef;
    private final WeakReference<Context> contextRef;
    private final WeakReference<ProgressBar> progressBarRef;
    /**
     * Set in onPreExecute, which AsyncTask runs before doInBackground reads it. onPostExecute
     * clears it.
     */
    private SharedPreferences preferences;
    /**
     * Raw byte counts before formatting. Each run fills it with exactly one record.
     */
    private List<UsageRecord> usageList;
    private DateRange range;
    private int statsMode;
    /**
     * The preferences file the loaded usage is saved in under range.getKey(); null saves nothing.
     */
    private String usagePreferencesName;

    public DataUsageLoader2(View view, Context context, ProgressBar progressBar, DateRange range, int statsMode) {
        this.contextRef = new WeakReference<>(context);
        this.progressBarRef = new WeakReference<>(progressBar);
        this.viewRef = new WeakReference<>(view);
        this.range = range;
        this.statsMode = statsMode;
    }

    /**
     * Makes the task also save the range's usage, as Gson JSON of NetworkUsage, in the given
     * preferences file; null saves nothing.
     */
    public void setUsagePreferencesName(String usagePreferencesName) {
        this.usagePreferencesName = usagePreferencesName;
    }

    @Override
    protected List<UsageItem> doInBackground(Integer... integers) {
        // These keys are written by SimInfoSaver.saveSimInfo. If nothing was saved, the task runs
        // as single SIM with a null IMSI.
        boolean isDualSim = preferences.getBoolean("IsDualSim", false);
        String imsiSimOne = preferences.getString("ImsiSimOne", null);
        String imsiSimTwo = preferences.getString("ImsiSimTwo", null);
        Context context = contextRef.get();
        // NetworkStatsManager exists only from API 23; below that, or once the screen's context
        // is gone, the task returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            usageList = new ArrayList<>();
            UsageRecord usage;
            List<UsageItem> dailyUsageList = new ArrayList<>();
            NetworkUsage result;
            try {
                // A dual SIM makes three queries and a single SIM makes two. Both fill one record
                // labelled with the range's label.
                if (isDualSim) {
                    usage = new UsageRecord();
                    // The Wi-Fi call takes no subscriber id, and each mobile call takes a SIM's
                    // IMSI. Each direction adds foreground and background bytes.
                    result = NetworkStatsHelper.getUsage(ConnectivityManager.TYPE_WIFI, range, statsMode, networkStatsManager, null);
                    usage.setWifiReceived(result.getForegroundReceived() + result.getBackgroundReceived());
                    usage.setWifiSent(result.getBackgroundSent() + result.getForegroundSent());
                    result = NetworkStatsHelper.getUsage(ConnectivityManager.TYPE_MOBILE, range, statsMode, networkStatsManager, imsiSimOne);
                    usage.setSimOneReceived(result.getForegroundReceived() + result.getBackgroundReceived());
                    usage.setSimOneSent(result.getForegroundSent() + result.getBackgroundSent());
                    result = NetworkStatsHelper.getUsage(ConnectivityManager.TYPE_MOBILE, range, statsMode, networkStatsManager, imsiSimTwo);
                    usage.setSimTwoReceived(result.getForegroundReceived() + result.getBackgroundReceived());
                    usage.setSimTwoSent(result.getForegroundSent() + result.getBackgroundSent());
                    usage.setLabel(range.getLabel());
                    usageList.add(usage);
                } else {
                    usage = new UsageRecord();
                    result = NetworkStatsHelper.getUsage(ConnectivityManager.TYPE_WIFI, range, statsMode, networkStatsManager, null);
                    usage.setWifiReceived(result.getForegroundReceived() + result.getBackgroundReceived());
                    usage.setWifiSent(result.getForegroundSent() + result.getBackgroundSent());
                    result = NetworkStatsHelper.getUsage(ConnectivityManager.TYPE_MOBILE, range, statsMode, networkStatsManager, imsiSimOne);
                    usage.setSimOneReceived(result.getForegroundReceived() + result.getBackgroundReceived());
                    usage.setSimOneSent(result.getForegroundSent() + result.getBackgroundSent());
                    usage.setLabel(range.getLabel());
                    usageList.add(usage);
                }
                // Each record is saved raw before formatting, so the preferences hold byte counts
                // while the rows hold strings. Totals are sums of the raw counts formatted once:
                // 1000 received plus 500 sent gives formatBytes(1500).
                for (UsageRecord dailyUsage : usageList) {
                    saveUsage(dailyUsage);
                    UsageItem dataUsageEntity = new UsageItem();
                    dataUsageEntity.setLabel(dailyUsage.getLabel());
                    dataUsageEntity.setSimOneReceived(DataFormatter.formatBytes(dailyUsage.getSimOneReceived()));
                    dataUsageEntity.setSimOneSent(DataFormatter.formatBytes(dailyUsage.getSimOneSent()));
                    dataUsageEntity.setSimOneTotal(DataFormatter.formatBytes(dailyUsage.getSimOneReceived() + dailyUsage.getSimOneSent()));
                    dataUsageEntity.setWifiReceived(DataFormatter.formatBytes(dailyUsage.getWifiReceived()));
                    dataUsageEntity.setWifiSent(DataFormatter.formatBytes(dailyUsage.getWifiSent()));
                    dataUsageEntity.setWifiTotal(DataFormatter.formatBytes(dailyUsage.getWifiReceived() + dailyUsage.getWifiSent()));
                    // The SIM two fields are filled only for a dual SIM; otherwise they stay as
                    // UsageItem creates them.
                    if (isDualSim) {
                        dataUsageEntity.setSimTwoReceived(DataFormatter.formatBytes(dailyUsage.getSimTwoReceived()));
                        dataUsageEntity.setSimTwoSent(DataFormatter.formatBytes(dailyUsage.getSimTwoSent()));
                        dataUsageEntity.setSimTwoTotal(DataFormatter.formatBytes(dailyUsage.getSimTwoReceived() + dailyUsage.getSimTwoSent()));
                    }
                    dailyUsageList.add(dataUsageEntity);
                }
            } catch (Exception e) {
                // A failure in a query or in saving ends the work here. The rows built so far are
                // returned, which is an empty list if the failure came before the first row was
                // added.
                e.printStackTrace();
            }
            return dailyUsageList;
        }
        return null;
    }

    /**
     * Runs on the background thread. Copies all six raw counts into a NetworkUsage and stores its
     * JSON under the range's key, replacing what an earlier run stored for that key. For a
     * single-SIM record, the SIM two counts are whatever UsageRecord holds when they were never
     * set.
     */
    private void saveUsage(UsageRecord record) {
        if (usagePreferencesName == null) {
            return;
        }
        NetworkUsage saved = new NetworkUsage();
        saved.setWifiReceived(record.getWifiReceived());
        saved.setWifiSent(record.getWifiSent());
        saved.setSim1Received(record.getSimOneReceived());
        saved.setSim1Sent(record.getSimOneSent());
        saved.setSim2Received(record.getSimTwoReceived());
        saved.setSim2Sent(record.getSimTwoSent());
        contextRef.get().getSharedPreferences(usagePreferencesName, Context.MODE_PRIVATE).edit()
                .putString(range.getKey(), new Gson().toJson(saved)).apply();
    }

    @Override
    protected void onPostExecute(List<UsageItem> usageItems) {
        // If the view or the progress bar has been collected, nothing is shown and the fields are
        // kept. A null result is passed to UsageViewBinder.bind as it is.
        if (viewRef.get() != null && progressBarRef.get() != null) {
            RecyclerView recyclerView = viewRef.get().findViewById(R.id.data_usage_recyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            progressBarRef.get().setVisibility(View.GONE);
            this.viewRef.get().setVisibility(View.VISIBLE);
            UsageViewBinder.bind(viewRef.get(), usageItems);
            // Dropping these lets the loaded records and the preferences be collected even while
            // the task object is still referenced.
            this.usageList = null;
            this.preferences = null;
        }
        super.onPostExecute(null);
    }

    @Override
    protected void onPreExecute() {
        // Reads the context, view and progress bar without null checks, so all three must still
        // exist when execute is called.
        preferences = contextRef.get().getSharedPreferences("MultipleSim",
                Context.MODE_PRIVATE);
        RecyclerView recyclerView = viewRef.get().findViewById(R.id.data_usage_recyclerView);
        recyclerView.setVisibility(View.GONE);
        progressBarRef.get().setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

}
