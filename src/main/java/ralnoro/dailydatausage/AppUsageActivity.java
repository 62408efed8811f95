/*
 * Builds the per-app usage screen: the spinner's selection picks a UsagePeriod and starts an
 * AppUsageTask, which loads the apps off the main thread and fills the list with one text row
 * each. The options menu keeps only the graph action, which opens StackedBarChartActivity with
 * interval 6 and the spinner's current position. The home action goes back.
 */
package ralnoro.dailydatausage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralnoro.dailydatausage.enums.UsagePeriod;
import ralnoro.dailydatausage.loader.AppUsageLoader;
import ralnoro.dailydatausage.loader.DataFormatter;
import ralnoro.dailydatausage.model.AppUsage;

/**
 * Lists each app's Wi-Fi and SIM usage for the period chosen in the spinner; the graph action
 * charts the apps of that period.
 */
public class AppUsageActivity extends AppCompatActivity {
    private Spinner periodSpinner;
    private ListView appUsageList;
    /**
     * Shown by a task before its query and hidden once its rows are set.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usage);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        periodSpinner = findViewById(R.id.spinner);
        appUsageList = findViewById(R.id.appUsageListView);
        progressBar = findViewById(R.id.appUsageProgressBar);

        // Positions 0 to 3 follow UsagePeriod's order, the order StackedBarChartActivity reads
        // AppSpinnerInterval in.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, new String[]{getString(R.string.today), getString(R.string.yesterday), getString(R.string.week), getString(R.string.month)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
        // Spinner reports its initial selection once laid out, so position 0, Today, loads without
        // a tap; each later selection starts another task.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes UsagePeriod.values() directly, so the four adapter entries
                // must stay in the enum's order; position 2 loads Week.
                new AppUsageTask(getApplicationContext(), appUsageList, progressBar).execute(UsagePeriod.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            // Hides every item of the shared main menu except the graph action.
            menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.graph);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.graph:
                Intent intent = new Intent(this, StackedBarChartActivity.class);
                // Interval 6 is the case where AxisLabelFormatter names bars by app name instead
                // of by date range.
                intent.putExtra("Interval", 6);
                intent.putExtra("AppSpinnerInterval", periodSpinner.getSelectedItemPosition());
                startActivity(intent);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the apps' usage off the main thread and shows one row per app. The views are held
     * weakly, so a closed screen can be collected while the query runs.
     */
    private static class AppUsageTask extends AsyncTask<UsagePeriod, Void, List<AppUsage>> {
        private final WeakReference<Context> contextRef;
        private final WeakReference<ListView> listRef;
        private final WeakReference<ProgressBar> progressBarRef;

        AppUsageTask(Context context, ListView list, ProgressBar progressBar) {
            contextRef = new WeakReference<Context>(context);
            listRef = new WeakReference<ListView>(list);
            progressBarRef = new WeakReference<ProgressBar>(progressBar);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the bar shows while the query
            // runs.
            progressBarRef.get().setVisibility(View.VISIBLE);
        }

        @Override
        protected List<AppUsage> doInBackground(UsagePeriod... periods) {
            // Only the first period is used; the context comes from a weak reference to the
            // application context.
            return AppUsageLoader.getAppUsages(contextRef.get(), periods[0]);
        }

        @Override
        protected void onPostExecute(List<AppUsage> appUsages) {
            ListView list = listRef.get();
            // Drops the result when either view has been collected, as after the screen closed.
            if (list == null || progressBarRef.get() == null) {
                return;
            }
            progressBarRef.get().setVisibility(View.GONE);
            // The list's own context supplies strings and preferences here, so contextRef is not
            // needed.
            Context context = list.getContext();
            // The dual-SIM flag stored under MultipleSim decides whether a third figure is added;
            // it defaults to false when never saved.
            boolean isDualSim = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).getBoolean("IsDualSim", false);
            List<String> rows = new ArrayList<>();
            for (AppUsage app : appUsages) {
                // Each figure is received plus sent bytes; for Wi-Fi received 1,000,000 and sent
                // 200,000, the row shows formatBytes(1,200,000).
                String row = app.getAppName()
                        + "\n" + context.getString(R.string.wifi) + ": " + DataFormatter.formatBytes(app.getWifiReceived() + app.getWifiSent())
                        + "   " + context.getString(R.string.sim_1) + ": " + DataFormatter.formatBytes(app.getSim1Received() + app.getSim1Sent());
                if (isDualSim) {
                    row += "   " + context.getString(R.string.sim_2) + ": " + DataFormatter.formatBytes(app.getSim2Received() + app.getSim2Sent());
                }
                rows.add(row);
            }
            // A new adapter replaces the whole list, so rows of an earlier period do not remain.
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        }
    }
}
