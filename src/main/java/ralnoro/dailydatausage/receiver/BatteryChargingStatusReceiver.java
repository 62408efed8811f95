package ralnoro.dailydatausage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ralnoro.dailydatausage.service.ChargingFullService;

public class BatteryChargingStatusReceiver extends BroadcastReceiver {

    private SharedPreferences preferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            preferences=PreferenceManager.getDefaultSharedPreferences(context);
            // Nothing happens unless the full-battery alert is enabled, and it defaults to off.
            // When it is off, a disconnect does not stop the service either.
            if (!preferences.getBoolean("pref_battery_full_alert", false)) {
                return;
            }
            // If we receive notification that the device has been plugged in, start monitoring the
            // battery state
            if (intent != null && intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                // The application context is used so that the service outlives this short-lived
                // receiver call.
                context.getApplicationContext().startService(new Intent(context, ChargingFullService.class));
            } else if (intent != null && intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                // If we receive notification that the charger has been removed, stop monitoring
                // the battery state
                context.getApplicationContext().stopService(new Intent(context, ChargingFullService.class));
            }
        } catch (Exception e) {

        }
    }
}
