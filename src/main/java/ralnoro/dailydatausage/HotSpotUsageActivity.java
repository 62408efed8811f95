/*
 * Shows how much data passed through the device's hotspot over a chosen period, with totals for
 * received, sent and both together. The spinner and the swipe-to-refresh gesture each start a new
 * UsageLoadTask with a period index. The task reads SIM settings from shared preferences, asks
 * NetworkStatsManager for summaries over the matching DateRange, and adds up only the tethering
 * buckets. It then writes the formatted figures into the three TextViews and hides the progress
 * bar. An interstitial ad is loaded in onCreate, follows the activity's pause, resume and destroy
 * calls, and is shown when the user goes back.
 */
package ralnoro.dailydatausage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AdClientInterstitial;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import ralnoro.dailydatausage.loader.DataFormatter;
import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.loader.PermissionChecker;
import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.UsageData;

public class HotSpotUsageActivity extends AppCompatActivity {

    /**
     * These three views receive the formatted received, sent and total strings, and are handed to
     * every UsageLoadTask.
     */
    TextView receivedText, sentText, totalText;

    private Spinner periodSpinner;

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned by createAdClientInterstitial during onCreate; the lifecycle methods below pass
     * pause, resume and destroy on to it.
     */
    private AdClientInterstitial interstitial;

    /**
     * Redirects to a permission screen and finishes this activity when a required grant is
     * missing. Any exception is ignored, so the activity simply continues.
     */
    private void checkUsageAccess() {
        try {
            // Runtime checks apply only above API 22. Phone state permission is checked first, and
            // usage access only once that is granted, so at most one permission screen is started.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
                    startActivity(new Intent(HotSpotUsageActivity.this, PhoneStateActivity.class));
                    finish();
                } else if (!PermissionChecker.hasUsageAccess(getApplication())) {
                    startActivity(new Intent(HotSpotUsageActivity.this, UsageAccessActivity.class));
                    finish();
                }
            }
        } catch (Exception ex) { }
    }

    /**
     * Looks up the views and sets up the period spinner and refresh gesture. periodSpinner is only
     * non-null after this runs, which is why onCreate calls it before selecting a period.
     */
    private void initViews() {
        try {
            receivedText = findViewById(R.id.txtReceived);
            sentText = findViewById(R.id.txtSent);
            totalText = findViewById(R.id.txtTotal);
            periodSpinner = findViewById(R.id.spinner);
            progressBar = findViewById(R.id.dataUsageMProgressBar);
            swipeRefreshLayout = findViewById(R.id.hotspotUsageSwipeRefreshLayout);

            // The order of these labels sets the position numbers used by doInBackground's switch:
            // 0 last hour, 1 last twelve hours, 2 today, 3 yesterday, 4 week, 5 month, 6 all time.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, new String[]{getResources().getString(R.string.last_hour), getResources().getString(R.string.last_tweleve_hours) ,getResources().getString(R.string.today), getResources().getString(R.string.yesterday), getResources().getString(R.string.week), getResources().getString(R.string.month), getResources().getString(R.string.all_time)});
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            periodSpinner.setAdapter(adapter);
            periodSpinner.setSelection(0);

            periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every selection starts a fresh task, passing the spinner position as the
                    // period index and the application context rather than the activity.
                    new UsageLoadTask(getApplicationContext(), receivedText, sentText, totalText, progressBar, position).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh reloads whatever period is currently selected. The swipe indicator
                    // is turned off straight away, and the task's own progress bar shows that
                    // loading is in progress.
                    new UsageLoadTask(getApplicationContext(), receivedText, sentText, totalText, progressBar, periodSpinner.getSelectedItemPosition()).execute();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception ex) { }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the interstitial is then shown only if an ad
        // has already finished loading.
        super.onBackPressed();

        if(interstitial != null) {
            if (interstitial.isAdLoaded()) {
                interstitial.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_spot_usage);
        // The field is assigned inside createAdClientInterstitial, so that call must come before
        // load or load would run on null.
        createAdClientInterstitial();
        interstitial.load();


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // The permission check runs before the views are wired. Selecting index 2 afterwards makes
        // "today" the starting period for the first load.
        checkUsageAccess();
        initViews();
        periodSpinner.setSelection(2);


    }

    /**
     * Builds the interstitial and its configuration map. The map holds the placement key from
     * resources, the ad type, the server address, a blue background, centred text, a refresh
     * interval of 30 and a nested map of custom string parameters.
     */
    public void createAdClientInterstitial()
    {
        interstitial = new AdClientInterstitial(this);

        Map<ParamsType, Object> paramsAdsInterstitial = new HashMap<ParamsType, Object>();
        paramsAdsInterstitial.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        paramsAdsInterstitial.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        paramsAdsInterstitial.put(ParamsType.AD_SERVER_URL,"http://appservestar.com/");

        paramsAdsInterstitial.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        paramsAdsInterstitial.put(ParamsType.TEXT_ALIGN, "center");
        paramsAdsInterstitial.put(ParamsType.REFRESH_INTERVAL,30);

        Map<String, String> custom = new HashMap<String, String>();
        custom.put("param", "1234");
        paramsAdsInterstitial.put(ParamsType.CUSTOM, custom);

        // The configuration is applied once, before load is called from onCreate.
        interstitial.setConfiguration(paramsAdsInterstitial);

        // Each callback only writes a debug log line, so ad events never change this screen's
        // state.
        interstitial.addClientAdListener(new ClientAdListener() {
            @Override
            public void onClickedAd(AbstractAdClientView abstractAdClientView) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onClosedAd(AbstractAdClientView abstractAdClientView) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");

            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView abstractAdClientView) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView abstractAdClientView, String url) {
                // The loading callback checks isAdLoaded on the field to decide which of the two
                // messages to log.
                if(interstitial.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onReceivedAd(AbstractAdClientView abstractAdClientView) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumes the interstitial
        if (interstitial != null) {
            interstitial.resume();
        }
    }

    @Override
    protected void onPause() {
        // pauses the interstitial
        if (interstitial != null) {
            interstitial.pause();
        }
        // The ad is paused before the superclass, while the activity is still in its resumed
        // state.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // destroys the ad
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it also closes the screen and
            // may show the interstitial.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so it holds no implicit reference to the activity. All views and the context are held
     * weakly, so a task that outlives the screen does not keep it in memory.
     */
    private static class UsageLoadTask extends AsyncTask<Void, Void, UsageData> {

        private final WeakReference<Context> contextRef;
        private WeakReference<TextView> receivedTextRef, sentTextRef, totalTextRef;
        private final WeakReference<ProgressBar> progressBarRef;
        private int period;

        /**
         * period is the spinner position; the views are the ones the result is written into.
         */
        UsageLoadTask(Context context, TextView receivedText, TextView sentText, TextView totalText, ProgressBar progressBar, int period) {
            contextRef = new WeakReference<Context>(context);
            receivedTextRef = new WeakReference<TextView>(receivedText);
            sentTextRef = new WeakReference<TextView>(sentText);
            totalTextRef = new WeakReference<TextView>(totalText);
            progressBarRef = new WeakReference<ProgressBar>(progressBar);
            this.period = period;
        }

        @Override
        protected UsageData doInBackground(Void... params) {
            // Returned as constructed when the API level is below 23 or an exception other than
            // RemoteException is thrown.
            UsageData usageData = new UsageData();

           try{
               // Stored SIM settings: a dual-SIM flag that defaults to false, and one subscriber
               // id per SIM that is null when missing.
               SharedPreferences multipleSim = contextRef.get().getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
               boolean isDualSim = multipleSim.getBoolean("IsDualSim", false);
               String imsiSimOne = multipleSim.getString("ImsiSimOne",null);
               String imsiSimTwo = multipleSim.getString("ImsiSimTwo",null);

               // NetworkStatsManager requires API 23, so older devices get the empty UsageData.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                   NetworkStats networkStats = null;
                   NetworkStats networkStatsTwo = null, networkStatsThree = null;

                   long receivedBytes = 0, sentBytes = 0;

                   // Stays a default DateRange if the period is outside 0 to 6.
                   DateRange usageRange = new DateRange();

                   NetworkStatsManager networkStatsManager = (NetworkStatsManager) contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);

                   // These cases must stay in the same order as the spinner entries built in
                   // initViews. A position outside 0 to 6 leaves the default DateRange unchanged.
                   switch (period) {
                       case 0:
                           usageRange = UsageRanges.getLastHourRange(contextRef.get());
                           break;
                       case 1:
                           usageRange = UsageRanges.getLast12HoursRange(contextRef.get());
                           break;
                       case 2:
                           usageRange = UsageRanges.getTodayRange(contextRef.get());
                           break;
                       case 3:
                           usageRange = UsageRanges.getYesterdayRange(contextRef.get());
                           break;
                       case 4:
                           usageRange = UsageRanges.getLastWeekRange(contextRef.get());
                           break;
                       case 5:
                           usageRange = UsageRanges.getThisMonthRange(contextRef.get());
                           break;
                       case 6:
                           usageRange = UsageRanges.getAllTimeRange(contextRef.get());
                           break;
                   }

                   try {
                       // A dual-SIM setup makes three queries: mobile for SIM one, mobile for SIM
                       // two, and Wi-Fi. A single-SIM setup makes two: mobile for SIM one and
                       // Wi-Fi. Each query covers the same start and end times.
                       if(isDualSim)
                       {
                           assert networkStatsManager != null;

                           networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, imsiSimOne, usageRange.getStart().getTimeInMillis(),
                                   usageRange.getEnd().getTimeInMillis());
                           networkStatsTwo = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, imsiSimTwo, usageRange.getStart().getTimeInMillis(),
                                   usageRange.getEnd().getTimeInMillis());
                           networkStatsThree = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, null, usageRange.getStart().getTimeInMillis(),
                                   usageRange.getEnd().getTimeInMillis());
                       }
                       else {
                           assert networkStatsManager != null;
                           networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, imsiSimOne, usageRange.getStart().getTimeInMillis(),
                                   usageRange.getEnd().getTimeInMillis());
                           // In the single-SIM branch the Wi-Fi summary goes into networkStatsTwo,
                           // so networkStatsThree stays null and its loop is skipped.
                           networkStatsTwo =networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, null, usageRange.getStart().getTimeInMillis(),
                                   usageRange.getEnd().getTimeInMillis());
                       }


                   } catch (RemoteException e) {
                       // A failed query leaves the later summaries null. Any that finished before
                       // it are still summed, closed and returned, so the user sees partial
                       // figures instead of nothing.
                       e.printStackTrace();
                       // sums whatever was queried before the failure
                       if (networkStats != null) {
                           NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                           while (networkStats.hasNextBucket()) {
                               networkStats.getNextBucket(bucket);
                               if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                                   sentBytes += bucket.getTxBytes();
                                   receivedBytes += bucket.getRxBytes();
                               }
                           }
                       }
                       if (networkStatsTwo != null) {
                           NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                           while (networkStatsTwo.hasNextBucket()) {
                               networkStatsTwo.getNextBucket(bucket);
                               if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                                   sentBytes += bucket.getTxBytes();
                                   receivedBytes += bucket.getRxBytes();
                               }
                           }
                       }

                       if (networkStats != null)
                           networkStats.close();
                       if (networkStatsTwo != null)
                           networkStatsTwo.close();
                       usageData.setReceived(receivedBytes);
                       usageData.setSent(sentBytes);
                       return usageData;
                   }
                   // Only the tethering buckets, the hotspot's traffic, are summed
                   if (networkStats != null) {
                       // One Bucket object is refilled by getNextBucket on each pass, so every
                       // field must be read before the next call.
                       NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                       while (networkStats.hasNextBucket()) {
                           networkStats.getNextBucket(bucket);
                           // Buckets from other uids are skipped. For example, a tethering bucket
                           // with 500 tx and 2000 rx bytes next to an app bucket with 9000 rx
                           // bytes adds 500 to sent and 2000 to received.
                           if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                               sentBytes += bucket.getTxBytes();
                               receivedBytes += bucket.getRxBytes();
                           }
                       }
                   }
                   if (networkStatsTwo != null) {
                       NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                       while (networkStatsTwo.hasNextBucket()) {
                           networkStatsTwo.getNextBucket(bucket);
                           if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                               sentBytes += bucket.getTxBytes();
                               receivedBytes += bucket.getRxBytes();
                           }
                       }
                   }
                   if (networkStatsThree != null) {
                       NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                       while (networkStatsThree.hasNextBucket()) {
                           networkStatsThree.getNextBucket(bucket);
                           if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                               sentBytes += bucket.getTxBytes();
                               receivedBytes += bucket.getRxBytes();
                           }
                       }
                   }

                   // Each summary is closed only after all of them have been read, and only if its
                   // query ran.
                   if (networkStats != null)
                       networkStats.close();

                   if (networkStatsTwo != null)
                       networkStatsTwo.close();

                   if (networkStatsThree != null)
                       networkStatsThree.close();

                   usageData.setReceived(receivedBytes);
                   usageData.setSent(sentBytes);
               }

           }catch(Exception ex){}

            // Any exception thrown above is swallowed here, so the UI always receives a UsageData,
            // possibly an empty one.
            return usageData;
        }

        @Override
        protected void onPostExecute(UsageData usageData) {

            try {
                // The update is skipped entirely if any weakly held view has been collected, for
                // example after the activity is gone. The progress bar then stays as it was.
                if (progressBarRef.get() != null && receivedTextRef.get() != null && sentTextRef.get() != null && totalTextRef.get() != null) {
                    progressBarRef.get().setVisibility(View.GONE);
                    String totalReceived = DataFormatter.formatBytes(usageData.getReceived());
                    receivedTextRef.get().setText(totalReceived);
                    String totalSent = DataFormatter.formatBytes(usageData.getSent());
                    sentTextRef.get().setText(totalSent);
                    // The total is the raw sum before formatting; for 2000 received and 500 sent
                    // bytes, 2500 bytes is passed to formatBytes.
                    long total = usageData.getReceived() + usageData.getSent();
                    String totalDataUsage = DataFormatter.formatBytes(total);
                    totalTextRef.get().setText(totalDataUsage);
                }
            }catch (Exception ex){ }
            super.onPostExecute(usageData);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground and makes the progress bar visible. It
            // relies on the bar still being reachable when the task starts.
            progressBarRef.get().setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
