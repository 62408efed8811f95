/*
 * Builds today's Wi-Fi and SIM-one usage screen: onCreate takes today's range on the main thread
 * and hands it, with the two text views, to an UsageLoadTask. The task queries NetworkStatsHelper
 * for Wi-Fi and then for mobile, filtered by the saved SIM-one subscriber. Back on the main
 * thread, it writes each NetworkUsage into its text view as a foreground line and a background
 * line.
 */
package ralnoro.dailydatausage;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;

import ralnoro.dailydatausage.loader.DataFormatter;
import ralnoro.dailydatausage.loader.NetworkStatsHelper;
import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.NetworkUsage;

/**
 * Shows today's foreground and background bytes received and sent over Wi-Fi and over SIM one.
 */
public class BackgroundForegroundActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_foreground);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The range is built here on the main thread, since UsageRanges shares static fields.
        new UsageLoadTask(getApplicationContext(), findViewById(R.id.wifiUsageText),
                findViewById(R.id.mobileUsageText), UsageRanges.getTodayRange(this)).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queries Wi-Fi and SIM one off the main thread; the views are held weakly.
     */
    private static class UsageLoadTask extends AsyncTask<Void, Void, NetworkUsage[]> {
        private final WeakReference<Context> contextRef;
        private final WeakReference<TextView> wifiTextRef;
        private final WeakReference<TextView> mobileTextRef;
        /**
         * Computed before the task starts and read in doInBackground, so the background thread
         * never touches UsageRanges.
         */
        private final DateRange range;

        UsageLoadTask(Context context, TextView wifiText, TextView mobileText, DateRange range) {
            contextRef = new WeakReference<Context>(context);
            wifiTextRef = new WeakReference<TextView>(wifiText);
            mobileTextRef = new WeakReference<TextView>(mobileText);
            this.range = range;
        }

        /**
         * Returns Wi-Fi then mobile usage, or null when a query fails.
         */
        @Override
        protected NetworkUsage[] doInBackground(Void... params) {
            Context context = contextRef.get();
            // The context here is the application context, held weakly; its NETWORK_STATS_SERVICE
            // provides the stats queried below.
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            // The value saved as ImsiSimOne is handed to the mobile query, or null when none was
            // saved under MultipleSim.
            String imsiSimOne = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).getString("ImsiSimOne", null);
            try {
                return new NetworkUsage[]{
                        NetworkStatsHelper.getUsage(ConnectivityManager.TYPE_WIFI, range, 0, networkStatsManager, null),
                        NetworkStatsHelper.getUsage(ConnectivityManager.TYPE_MOBILE, range, 0, networkStatsManager, imsiSimOne)};
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(NetworkUsage[] usages) {
            Context context = contextRef.get();
            // Skips the update on a failed query, or when the context or either view has been
            // collected.
            if (usages == null || context == null || wifiTextRef.get() == null || mobileTextRef.get() == null) {
                return;
            }
            // Index 0 is Wi-Fi and 1 is mobile, the order doInBackground builds the array in.
            wifiTextRef.get().setText(describe(context, usages[0]));
            mobileTextRef.get().setText(describe(context, usages[1]));
        }

        private static String describe(Context context, NetworkUsage usage) {
            // Both prefixes are built once and reused for the foreground and background lines.
            String received = context.getString(R.string.received) + " ";
            String sent = ", " + context.getString(R.string.sent) + " ";
            // Yields two lines, foreground then background, each as label, received, then sent,
            // with every figure passed through DataFormatter.formatBytes.
            return context.getString(R.string.foreground) + ": " + received + DataFormatter.formatBytes(usage.getForegroundReceived())
                    + sent + DataFormatter.formatBytes(usage.getForegroundSent())
                    + "\n" + context.getString(R.string.background) + ": " + received + DataFormatter.formatBytes(usage.getBackgroundReceived())
                    + sent + DataFormatter.formatBytes(usage.getBackgroundSent());
        }
    }
}
