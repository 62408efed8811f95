/*
 * Checks the charge-full alert in two parts. BatteryChargingStatusReceiver should start
 * ChargingFullService on power connection and stop it on disconnection, but only once the default
 * preference pref_battery_full_alert is true. ChargingFullService, once created, is expected to
 * read the sticky battery broadcast, post notification 22 when the level equals the scale, and
 * remove it on destroy. The second test advances the main looper's clock instead of waiting, so
 * the service's delays run in simulated time.
 */
package ralnoro.dailydatausage;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import ralnoro.dailydatausage.receiver.BatteryChargingStatusReceiver;
import ralnoro.dailydatausage.service.ChargingFullService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryAlertTest {
    @Test
    public void chargerStartsAndStopsTheServiceOnlyWithTheAlertOn() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryChargingStatusReceiver receiver = new BatteryChargingStatusReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        // With the preference still unset, a power connection must start nothing, so the next
        // started service is null.
        assertNull(shadowOf(app).getNextStartedService());

        // commit writes synchronously, so the receiver's next onReceive already sees the alert
        // switched on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_battery_full_alert", true).commit();
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(ChargingFullService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(ChargingFullService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void fullBatteryPostsTheAlertUntilTheServiceStops() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Level 90 of scale 100 is not full; the broadcast is sticky so the service can read it
        // when created.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ServiceController<ChargingFullService> service = Robolectric.buildService(ChargingFullService.class).create();
        // One simulated second after creation, no alert may be posted for the partial charge.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(notifications).getNotification(22));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The test allows 150 simulated seconds for the service to notice that the level now
        // equals the scale.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(150));
        Notification alert = shadowOf(notifications).getNotification(22);
        assertEquals(app.getString(R.string.battery_is_full_please_unplug_the_charger),
                alert.extras.getString(Notification.EXTRA_TEXT));

        // Destroying the service is expected to remove the posted alert.
        service.destroy();
        assertNull(shadowOf(notifications).getNotification(22));
    }
}
