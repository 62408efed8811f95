/*
 * Wraps the TelephonyManager from getSystemService; getInstance makes a new wrapper on each call
 * and caches nothing.
 */
package ralnoro.dailydatausage.loader;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells whether the phone has two SIM slots and whether the SIM in each slot is ready.
 */
public class SimStatus {

    private final TelephonyManager telephonyManager;

    private SimStatus(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public static SimStatus getInstance(Context context) {
        return new SimStatus((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    public boolean isDualSim() {
        // getPhoneCount counts slots, not inserted SIMs, so an empty second slot still counts as
        // dual.
        return telephonyManager.getPhoneCount() > 1;
    }

    public boolean isSimOneReady() {
        // Slots are numbered from 0. Any state other than SIM_STATE_READY, such as absent or
        // locked, gives false.
        return telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isSimTwoReady() {
        return telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
    }
}
