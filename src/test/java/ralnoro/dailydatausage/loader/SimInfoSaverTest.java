/*
 * Tests that SimInfoSaver.saveSimInfo records SIM details in the "MultipleSim" shared preferences:
 * the dual-SIM flag, each SIM's display name and the IMSI. Robolectric shadows supply the phone
 * count, the per-slot SIM states, the active subscriptions with their slot indexes, and the
 * subscriber id. Each case calls saveSimInfo again on the same preferences, so each save must
 * overwrite what the previous one wrote.
 */
package ralnoro.dailydatausage.loader;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimInfoSaverTest {
    @Test
    public void dualSimPhoneStoresWhichSimsAreReady() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setPhoneCount(2);
        // The subscriptions carry slot indexes 0 and 1, which lets the saver pair each name with a
        // slot.
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("Alpha").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("Beta").buildSubscriptionInfo());
        // This must be the same file name the saver writes to; otherwise every read below falls
        // back to its default.
        SharedPreferences prefs = app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        int ready = TelephonyManager.SIM_STATE_READY, absent = TelephonyManager.SIM_STATE_ABSENT;

        // {SIM one state, SIM two state, IsDualSim, SimOneName}
        Object[][] cases = {{ready, ready, true, "Alpha"}, {ready, absent, false, "Alpha"}, {absent, ready, false, "Beta"},
                {absent, absent, false, "N/A"}};
        // IsDualSim is expected to be true only when both slots are ready; two slots alone are not
        // enough. SimOneName comes from the first ready slot, so with slot 0 absent and slot 1
        // ready it is "Beta". With no ready slot it is "N/A".
        for (Object[] c : cases) {
            telephony.setSimState(0, (int) c[0]);
            telephony.setSimState(1, (int) c[1]);
            SimInfoSaver.saveSimInfo(app);
            // The default passed to getBoolean is the opposite of the expected value, so a missing
            // key fails the check instead of passing by chance.
            assertEquals(c[2], prefs.getBoolean("IsDualSim", !(boolean) c[2]));
            assertEquals(c[3], prefs.getString("SimOneName", null));
        }
        // SimTwoName is checked only once both slots are ready, the one case where a second SIM
        // counts.
        telephony.setSimState(0, ready);
        telephony.setSimState(1, ready);
        SimInfoSaver.saveSimInfo(app);
        assertEquals("Beta", prefs.getString("SimTwoName", null));
    }

    @Test
    public void refusedSubscriberIdSavesNoEarlierImsiButThisCallsName() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        ShadowSubscriptionManager subscriptions = shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
        telephony.setSubscriberId("310260000000001");
        subscriptions.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setDisplayName("Alpha").buildSubscriptionInfo());
        SimInfoSaver.saveSimInfo(app);
        SharedPreferences prefs = app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        // With the grant in place, the subscriber id is stored as SIM one's IMSI.
        assertEquals("310260000000001", prefs.getString("ImsiSimOne", null));

        // Newer platforms refuse the subscriber id to ordinary apps; the SIM was swapped meanwhile.
        telephony.setReadPhoneStatePermission(false);
        subscriptions.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(2).setDisplayName("Gamma").buildSubscriptionInfo());
        SimInfoSaver.saveSimInfo(app);
        // The earlier IMSI must be removed rather than left over from the swapped-out SIM, while
        // the name must still come from this call's subscription.
        assertNull(prefs.getString("ImsiSimOne", null));
        assertEquals("Gamma", prefs.getString("SimOneName", null));
    }
}
