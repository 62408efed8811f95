/*
 * Serves as the landing screen: it shows one data-usage total for a chosen SIM or Wi-Fi and links
 * to the detailed usage screens. onCreate loads an interstitial, checks permissions and runs
 * one-time setup driven by flags in saved preferences. It then binds views and fills the spinner
 * from saved SIM preferences. Choosing a spinner item or pulling to refresh starts a
 * UsageLoadTask. That task queries NetworkStatsManager off the main thread and writes the
 * formatted total into two text views. Navigation taps and the back press try to show the
 * interstitial, which reloads itself after each close.
 */
package ralnoro.dailydatausage;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.List;

import ralnoro.dailydatausage.loader.DataFormatter;
import ralnoro.dailydatausage.loader.FormattedData;
import ralnoro.dailydatausage.loader.UsageRanges;
import ralnoro.dailydatausage.loader.SimInfoSaver;
import ralnoro.dailydatausage.loader.LocaleContextWrapper;
import ralnoro.dailydatausage.loader.StartupCondition;
import ralnoro.dailydatausage.loader.NetworkStatsQuery;
import ralnoro.dailydatausage.loader.PermissionChecker;
import ralnoro.dailydatausage.loader.ServiceStatusChecker;
import ralnoro.dailydatausage.model.DateRange;
import ralnoro.dailydatausage.model.UsageData;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
   private InterstitialAd mInterstitialAdMob;
   TextView txtDataUsageToday;
   private boolean firstTimeForService;
   /**
    * Holds only the most recently started load, which onDestroy cancels.
    */
   private UsageLoadTask usageTask;
   private TextView txtDataUsed;
   private TextView txtDataUnit;
   private LinearLayout dataUsageLayout;
   private LinearLayout appUsageLayout;
   private LinearLayout hotspotUsageLayout;
   private Toolbar toolbar;
   private LinearLayout linearLayout3;
   private LinearLayout backgroundForegroundLayout;
   private Spinner spinner;
   private SwipeRefreshLayout swipeRefreshLayout;
   private SharedPreferences permissionPrefs;
   private SharedPreferences multipleSimPrefs;
   private SharedPreferences.Editor permissionEditor;
   Animation animation;
   ImageView back;
   private LinearLayout extraLayout, extraLayout2;

   private void refreshUsage(int spinnerPosition) {
      startUsageTask(spinnerPosition);
   }

   /**
    * Maps the spinner position to the task's simIndex: 0, 1 and 2 pass through and any other
    * position becomes 0. Every branch uses the ranges from UsageRanges.getTodayUsage. With one
    * SIM, position 1 is Wi-Fi; with two SIMs, 1 is the second SIM and 2 is Wi-Fi. doInBackground
    * reads simIndex the same way.
    */
   private void startUsageTask(int spinnerPosition) {
      switch (spinnerPosition) {
         case 0:
            usageTask = new UsageLoadTask(getApplicationContext(), swipeRefreshLayout, txtDataUsed, txtDataUnit, UsageRanges.getTodayUsage(getApplicationContext()), 0);
            usageTask.execute();
            return;
         case 1:
            usageTask = new UsageLoadTask(getApplicationContext(), swipeRefreshLayout, txtDataUsed, txtDataUnit, UsageRanges.getTodayUsage(getApplicationContext()), 1);
            usageTask.execute();
            return;
         case 2:
            usageTask = new UsageLoadTask(getApplicationContext(), swipeRefreshLayout, txtDataUsed, txtDataUnit, UsageRanges.getTodayUsage(getApplicationContext()), 2);
            usageTask.execute();
            return;
         default:
            usageTask = new UsageLoadTask(getApplicationContext(), swipeRefreshLayout, txtDataUsed, txtDataUnit, UsageRanges.getTodayUsage(getApplicationContext()), 0);
            usageTask.execute();
            return;
      }
   }

   private void initUsageService() {
      SimInfoSaver.applyDefaultPreferences(this);
   }

   /**
    * A missing phone-state permission opens PhoneStateActivity. Otherwise, missing usage access
    * opens UsageAccessActivity. Either case finishes this activity. Any exception is swallowed and
    * the screen stays open.
    */
   private void checkPermissions() {
      try {
         if (PermissionChecker.hasPhoneStatePermission(getApplicationContext())) {
            if (!PermissionChecker.hasUsageAccess(getApplication())) {
               startActivity(new Intent(this, UsageAccessActivity.class));
               finish();
               return;
            }
            return;
         }
         startActivity(new Intent(this, PhoneStateActivity.class));
         finish();
      } catch (Exception e) {
      }
   }

   private void startIfNeeded() {
      if (StartupCondition.isMet(getApplicationContext())) {
         onStartupHook();
      }
   }

   /**
    * The SIM save runs only while FirstTimeForMService is still true and ServiceStatusChecker
    * reports the service running. The flag is cleared only after that save, so a launch with the
    * service stopped leaves it set and the next creation tries again. It reads permissionPrefs, so
    * onCreate must assign them first.
    */
   private void startMonitorService() {
      try {
         if (firstTimeForService && ServiceStatusChecker.isServiceRunning(this)) {
            SimInfoSaver.saveSimInfo(getApplicationContext());
            permissionEditor = permissionPrefs.edit();
            permissionEditor.putBoolean("FirstTimeForMService", false);
            permissionEditor.apply();
         }
      } catch (Exception e) {
      }
   }

   /**
    * Any exception, such as a missing view, ends binding at that point and is swallowed. Fields
    * after it then stay null and the bounce animation may not start.
    */
   private void bindViews() {
      try {
         spinner = findViewById(R.id.spinner);
         txtDataUsed = findViewById(R.id.txtDataUsed);
         txtDataUnit = findViewById(R.id.txtDataUnit);

         txtDataUsageToday = findViewById(R.id.txtDataUsageToday);
         swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
         linearLayout3 = findViewById(R.id.linearLayout3);
         hotspotUsageLayout = findViewById(R.id.hotspotUsageLinearLayout);
         backgroundForegroundLayout = findViewById(R.id.backgroundForegroundUsageLinearLayout);
         linearLayout3.setVisibility(View.VISIBLE);
         dataUsageLayout = findViewById(R.id.dataUsageLinearLayout);
         appUsageLayout = findViewById(R.id.appUsageLinearLayout);

        animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.bounce);
        txtDataUsed.startAnimation(animation);
        txtDataUnit.startAnimation(animation);
        txtDataUsageToday.startAnimation(animation);

      } catch (Exception e) {
      }
   }

   private void setupListeners() {
      try {
         dataUsageLayout.setOnClickListener(this);
         appUsageLayout.setOnClickListener(this);
         hotspotUsageLayout.setOnClickListener(this);
         backgroundForegroundLayout.setOnClickListener(this);
         // Spinner entries come from the MultipleSim preferences. When IsDualSim is true they are
         // two SIM names then Wi-Fi; otherwise one SIM name then Wi-Fi. startUsageTask and
         // doInBackground rely on this order to tell the SIMs from Wi-Fi.
         multipleSimPrefs = getSharedPreferences("MultipleSim", MODE_PRIVATE);
         boolean isDualSim = multipleSimPrefs.getBoolean("IsDualSim", false);
         String simOneName = multipleSimPrefs.getString("SimOneName", null);
         String simTwoName = multipleSimPrefs.getString("SimTwoName", null);
         String[] spinnerEntries;
         if (isDualSim) {
            spinnerEntries = new String[]{simOneName, simTwoName, getString(R.string.wifi)};
         } else {
            spinnerEntries = new String[]{simOneName, getString(R.string.wifi)};
         }
         ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, spinnerEntries);
         spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         spinner.setAdapter(spinAdapter);
         spinner.setSelection(0);

         // Pull-to-refresh reloads whatever the spinner currently shows; onPostExecute turns the
         // indicator off when the task ends.
         swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
               refreshUsage(spinner.getSelectedItemPosition());
            }
         });
         swipeRefreshLayout.setColorSchemeResources(
                 android.R.color.holo_blue_bright,
                 android.R.color.holo_green_light,
                 android.R.color.holo_orange_light,
                 android.R.color.holo_red_light);

         // This listener and the refresh listener above are the only places that start a
         // UsageLoadTask.
         spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
               refreshUsage(position);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
         });
      } catch (Exception e) {
      }
   }

   /**
    * Runs before onCreate, so resource lookups such as the spinner's Wi-Fi label go through the
    * context LocaleContextWrapper.wrap returns.
    */
   protected void attachBaseContext(Context newBase) {
      super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
   }

   public void onBackPressed() {
      super.onBackPressed();
      showAdmobInterstitial();
   }

   /**
    * Each tap opens its screen, then shows the interstitial only if one is loaded. The data-usage
    * screen opens only on API 23 or later, the level that added NetworkStatsManager; older devices
    * get a toast instead.
    */
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.appUsageLinearLayout:
            startActivity(new Intent(this, AppUsageActivity.class));
            showAdmobInterstitial();
            return;
         case R.id.backgroundForegroundUsageLinearLayout:
            startActivity(new Intent(this, BackgroundForegroundActivity.class));
            showAdmobInterstitial();
            return;
         case R.id.dataUsageLinearLayout:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               startActivity(new Intent(this, DataUsageActivity.class));
               showAdmobInterstitial();
            } else {
               Toast.makeText(this, "Your Phone Have a Lower Version", Toast.LENGTH_SHORT).show();
            }
            return;
         case R.id.hotspotUsageLinearLayout:
            startActivity(new Intent(this, HotSpotUsageActivity.class));
            showAdmobInterstitial();
            return;
         default:
            return;
      }
   }

   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.activity_home);
      // The ad must exist before loadAdmobAd, which calls mInterstitialAdMob without a null check.
      mInterstitialAdMob = createAdmobInterstitial();
      loadAdmobAd();

      // finish() inside the check does not end onCreate, so the setup below still runs after a
      // redirect.
      checkPermissions();
      permissionPrefs = getSharedPreferences("AllPermissions", MODE_PRIVATE);
      // Both flags default to true when absent, so a fresh install takes the first-time paths.
      boolean phonePermission = permissionPrefs.getBoolean("hasPermissionAndFirstTime", true);
      firstTimeForService = permissionPrefs.getBoolean("FirstTimeForMService", true);
      // On API 23 or later the SIM save clears hasPermissionAndFirstTime, so this block is entered
      // once. Below 23 the flag stays true and the block is entered on every creation. IsFirstTime
      // in the default preferences still limits initUsageService to a single run.
      if (phonePermission) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SimInfoSaver.saveSimInfo(getApplicationContext());
            permissionEditor = permissionPrefs.edit();
            permissionEditor.putBoolean("hasPermissionAndFirstTime", false);
            permissionEditor.apply();
         }
         if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("IsFirstTime", true)) {
            initUsageService();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putBoolean("IsFirstTime", false);
            editor.apply();
         }
      }
      back = findViewById(R.id.back);
      back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onBackPressed();
         }
      });
      // bindViews must come first, because setupListeners attaches listeners to the fields it
      // fills.
      bindViews();
      setupListeners();
      startIfNeeded();
      startMonitorService();
   }

   /**
    * cancel(true) makes isCancelled return true, so the range loops in doInBackground return at
    * their next check. AsyncTask then skips onPostExecute.
    */
   public void onDestroy() {
      if (usageTask != null) {
         usageTask.cancel(true);
         usageTask = null;
      }
      super.onDestroy();
   }

   private void onStartupHook() {
   }

   private InterstitialAd createAdmobInterstitial() {
      InterstitialAd mInterstitialAd = new InterstitialAd(this);
      mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
      // Closing an ad starts loading the next one, so a later showAdmobInterstitial can find a
      // loaded ad. The other two callbacks do nothing.
      mInterstitialAd.setAdListener(new AdListener() {
         public void onAdClosed() {
            loadAdmobAd();
         }

         public void onAdLoaded() {
         }

         public void onAdOpened() {
         }
      });
      return mInterstitialAd;
   }

   private void loadAdmobAd() {
      mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
   }

   /**
    * Skips showing when no ad has loaded yet, so callers never wait for one.
    */
   private void showAdmobInterstitial() {
      if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
         mInterstitialAdMob.show();
      }
   }

   /**
    * Reaches the context and views only through weak references, so the task does not keep them
    * alive while the query runs. onPreExecute must run first, since it reads the MultipleSim
    * preferences that doInBackground uses.
    */
   public static class UsageLoadTask extends AsyncTask<Integer, Integer, UsageData> {
      NetworkStatsManager networkStatsManager;
      private final WeakReference<Context> contextRef;
      private final WeakReference<SwipeRefreshLayout> refreshLayoutRef;
      private final WeakReference<TextView> dataUsedRef;
      private final WeakReference<TextView> dataUnitRef;
      private SharedPreferences simPrefs;
      private List<DateRange> usageRanges;
      private int simIndex;

      UsageLoadTask(Context context, SwipeRefreshLayout refreshLayout, TextView txtDataUsed, TextView txtDataUnit, List<DateRange> usageRanges, int simIndex) {
         contextRef = new WeakReference<Context>(context);
         refreshLayoutRef = new WeakReference<SwipeRefreshLayout>(refreshLayout);
         dataUsedRef = new WeakReference<TextView>(txtDataUsed);
         dataUnitRef = new WeakReference<TextView>(txtDataUnit);
         this.usageRanges = usageRanges;
         this.simIndex = simIndex;
      }

      /**
       * Passes every range in usageRanges to NetworkStatsQuery for the chosen source. Each pass
       * replaces usageModel, so the result is the last range's usage, and an empty list leaves
       * null. For example, with two SIMs, simIndex 1 and two ranges, it makes two getMobileUsage
       * calls with the second SIM's IMSI and returns the second result. Below API 23, or on any
       * exception in the main block, it returns null. On cancellation it returns the last finished
       * pass.
       */
      protected UsageData doInBackground(Integer... integers) {
         UsageData usageModel = null;
         String simOneIMSI;
         int usageRangesSize;
         try {
            boolean isDualSim = simPrefs.getBoolean("IsDualSim", false);
            simOneIMSI = simPrefs.getString("ImsiSimOne", null);
            String simTwoIMSI = simPrefs.getString("ImsiSimTwo", null);

            // NetworkStatsManager needs API 23, so older versions stop here before the service is
            // requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
               return null;

            networkStatsManager = (NetworkStatsManager) contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);
            usageRangesSize = usageRanges.size();
            // With a single SIM the spinner holds only that SIM and Wi-Fi
            if (!isDualSim) {
               // Position 2 lands in the default branch here and queries the SIM like position 0.
               switch (simIndex) {
                  case 0:
                     for (int i = 0; i < usageRangesSize; i++) {
                        if (isCancelled()) {
                           return usageModel;
                        }
                        usageModel = NetworkStatsQuery.getMobileUsage(usageRanges.get(i).getStart(), usageRanges.get(i).getEnd(), simOneIMSI, networkStatsManager);
                     }
                     break;
                  case 1:
                     for (int i = 0; i < usageRangesSize; i++) {
                        if (isCancelled()) {
                           return usageModel;
                        }

                        usageModel = NetworkStatsQuery.getWifiUsage(usageRanges.get(i).getStart(), usageRanges.get(i).getEnd(), networkStatsManager);
                     }
                     break;
                  default:
                     for (int i = 0; i < usageRangesSize; i++) {
                        if (isCancelled()) {
                           return usageModel;
                        }
                        usageModel = NetworkStatsQuery.getMobileUsage(usageRanges.get(i).getStart(), usageRanges.get(i).getEnd(), simOneIMSI, networkStatsManager);
                     }
                     break;
               }
               return usageModel;
            }
            // Dual SIM: 0 and 1 query the first and second SIM by their saved IMSI, and 2 queries
            // Wi-Fi. Other values leave this switch and reach the fallback below.
            switch (simIndex) {
               case 0:
                  for (int i = 0; i < usageRangesSize; i++) {
                     if (isCancelled()) {
                        return usageModel;
                     }
                     usageModel = NetworkStatsQuery.getMobileUsage(usageRanges.get(i).getStart(), usageRanges.get(i).getEnd(), simOneIMSI, networkStatsManager);
                  }
                  return usageModel;
               case 1:
                  for (int i = 0; i < usageRangesSize; i++) {
                     if (isCancelled()) {
                        return usageModel;
                     }
                     usageModel = NetworkStatsQuery.getMobileUsage(usageRanges.get(i).getStart(), usageRanges.get(i).getEnd(), simTwoIMSI, networkStatsManager);
                  }
                  return usageModel;
               case 2:
                  for (int i = 0; i < usageRangesSize; i++) {
                     if (isCancelled()) {
                        return usageModel;
                     }
                     usageModel = NetworkStatsQuery.getWifiUsage(usageRanges.get(i).getStart(), usageRanges.get(i).getEnd(), networkStatsManager);
                  }
                  return usageModel;
            }
         } catch (Exception e) {
            return null;
         }
         // Any other position falls back to the first SIM
         try {
            for (int i = 0; i < usageRangesSize; i++) {
               if (isCancelled()) {
                  return usageModel;
               }
               usageModel = NetworkStatsQuery.getMobileUsage(usageRanges.get(i).getStart(), usageRanges.get(i).getEnd(), simOneIMSI, networkStatsManager);
            }
         } catch (Exception e) {
            return usageModel;
         }
         return usageModel;
      }

      /**
       * Runs on the main thread after doInBackground unless the task was cancelled. Exceptions
       * while updating the views are printed, not rethrown.
       */
      protected void onPostExecute(UsageData usage) {
         try {
            // The refresh indicator stops whether or not a result came back.
            if (refreshLayoutRef.get() != null) {
               refreshLayoutRef.get().setRefreshing(false);
            }
            // The views change only when a result exists and the refresh layout is still reachable.
            if (usage != null && refreshLayoutRef.get() != null) {
               // Shows total traffic in both directions. For example, 3,000,000 received plus
               // 1,000,000 sent passes 4,000,000 bytes to formatBytesParts.
               FormattedData formattedData = DataFormatter.formatBytesParts(usage.getReceived() + usage.getSent());
               dataUsedRef.get().setText(formattedData.getValue());
               dataUnitRef.get().setText(formattedData.getUnit());
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         super.onPostExecute(usage);
      }
      protected void onPreExecute() {
         // Read here on the main thread, before doInBackground starts, because doInBackground
         // reads simPrefs first. contextRef holds the application context that startUsageTask
         // passes in.
         simPrefs = contextRef.get().getSharedPreferences("MultipleSim", MODE_PRIVATE);
         super.onPreExecute();
      }
   }
}
