/*
 * Launches the app's launcher activity as a first start would and prints its home screen. Before
 * launch it grants the phone-state permission and the usage-stats app op for this package's uid,
 * installs NetworkStatsShadows with one mobile and one Wi-Fi bucket, and makes AsyncTasks run
 * inline. It then prints the spinner entries and every visible non-empty text. Last it selects the
 * final spinner entry and prints the data-used figure and unit that the selection produced.
 */
package ralnoro.dailydatausage;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what the home screen shows.
 * The phone-state permission and usage access are granted as a user grants them on first start;
 * the network stats stand-in holds a little of today's traffic, as a phone's would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class})
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        NetworkStatsShadows.install();
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_MOBILE, null, 10001, NetworkStats.Bucket.STATE_FOREGROUND, 3_500_000, 700_000);
        NetworkStatsShadows.addBucket(ConnectivityManager.TYPE_WIFI, null, 10001, NetworkStats.Bucket.STATE_FOREGROUND, 52_000_000, 4_000_000);
        // Runs each AsyncTask's background work on the thread that calls execute, so results are
        // posted to the main looper and the following idle shows them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolves the launcher activity from the manifest rather than naming a class, so the test
        // follows whichever activity the launch intent names.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Drains the main looper so posted work, including the task results, reaches the views
        // before they are read.
        shadowOf(getMainLooper()).idle();

        System.out.println("== " + activity.getClass().getSimpleName());
        Spinner spinner = activity.findViewById(R.id.spinner);
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.append(i == 0 ? "" : " | ").append(spinner.getItemAtPosition(i));
        }
        System.out.println("spinner: " + entries);
        print(activity.getWindow().getDecorView());
        // Moves to the last entry so its selection listener runs on the next idle.
        spinner.setSelection(spinner.getCount() - 1);
        shadowOf(getMainLooper()).idle();
        System.out.println("== spinner on " + spinner.getSelectedItem() + ": "
                + ((TextView) activity.findViewById(R.id.txtDataUsed)).getText() + " "
                + ((TextView) activity.findViewById(R.id.txtDataUnit)).getText());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden texts never
        // print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print alongside plain texts; the depth-first
        // walk keeps layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
