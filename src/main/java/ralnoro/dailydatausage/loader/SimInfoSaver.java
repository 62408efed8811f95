/*
 * Works out which SIM cards are present and ready, and stores their state, subscriber ids and
 * display names in the "MultipleSim" preferences file, which DataUsageLoader2 reads to choose its
 * mobile queries. saveSimInfo starts from SimStatus's flags and then takes one of three paths:
 * single SIM, dual SIM with at least two active subscriptions, or dual SIM with fewer. Each path
 * sets the static name and IMSI fields, which are put together at the end. applyDefaultPreferences
 * separately turns on two switches in the default preferences.
 */
package ralnoro.dailydatausage.loader;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import ralnoro.dailydatausage.R;

public class SimInfoSaver {

    /**
     * Used only by applyDefaultPreferences, which reassigns both on each call.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor preferencesEditor;
    /**
     * These fields keep their values across calls; each path assigns all four before they are
     * written, so no earlier call's IMSI or name is saved as current.
     */
    private static String simTwoName, simOneName, imsiSimOne, imsiSimTwo;

    /**
     * Nothing is written unless ServiceStatusChecker.canReadSimInfo allows it. All keys go through
     * one editor, so a later put of the same key replaces an earlier one, and each apply also
     * carries every flag put before it.
     */
    public static void saveSimInfo(Context context) {
        if (ServiceStatusChecker.canReadSimInfo(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("MultipleSim",
                    Context.MODE_PRIVATE).edit();
            SimStatus status = SimStatus.getInstance(context);
            boolean isDualSim = status.isDualSim();
            boolean isSimOneReady = status.isSimOneReady();
            boolean isSimTwoReady = status.isSimTwoReady();
            // The flags are stored as SimStatus reports them. IsDualSim may be replaced below by
            // what the active subscriptions allow.
            editor.putBoolean("IsDualSim", isDualSim);
            editor.putBoolean("IsSimOneReady", isSimOneReady);
            editor.putBoolean("IsSimTwoReady", isSimTwoReady);
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getSubscriberIdMethod = null;
            if (!status.isDualSim()) {
                try {
                    // Without READ_PHONE_STATE the method returns before any apply, so none of the
                    // puts made so far are saved, the three flags included.
                    if (ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    imsiSimTwo = "";
                    simTwoName = "";
                    if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
                        simOneName = (String) subscriptionInfoList.get(0).getDisplayName();
                    } else {
                        simOneName = context.getResources().getString(R.string.sim_1);
                    }
                    // getSubscriberId() with no argument gives the id of the default subscription.
                    imsiSimOne = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The subscriber id was refused (a security exception on newer platforms):
                    // null asks the statistics for all mobile networks.
                    imsiSimOne = null;
                }
            } else if (subscriptionInfoList != null && subscriptionInfoList.size() > 1) {
                try {
                    // getSubscriberId(int) is looked up by reflection on the manager's runtime
                    // class. If the lookup fails, the n/a values are applied and
                    // getSubscriberIdMethod stays null, so the branches below keep the empty IMSIs
                    // set here, though a ready branch then replaces the n/a names with the display
                    // names.
                    Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
                    getSubscriberIdMethod = telephonyManagerClass.getMethod("getSubscriberId", int.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    imsiSimOne = "";
                    imsiSimTwo = "";
                    editor.putBoolean("IsDualSim", false);
                    simOneName = context.getResources().getString(R.string.n_a);
                    simTwoName = context.getResources().getString(R.string.n_a);
                    editor.putString("ImsiSimOne", imsiSimOne);
                    editor.putString("ImsiSimTwo", imsiSimTwo);
                    editor.putString("SimOneName", simOneName);
                    editor.putString("SimTwoName", simTwoName);
                    editor.apply();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    imsiSimOne = "";
                    imsiSimTwo = "";
                    editor.putBoolean("IsDualSim", false);
                    simOneName = context.getResources().getString(R.string.n_a);
                    simTwoName = context.getResources().getString(R.string.n_a);
                    editor.putString("ImsiSimOne", imsiSimOne);
                    editor.putString("ImsiSimTwo", imsiSimTwo);
                    editor.putString("SimOneName", simOneName);
                    editor.putString("SimTwoName", simTwoName);
                    editor.apply();
                }

                // Entry 0 of the subscription list feeds SIM one and entry 1 feeds SIM two.
                if (isSimOneReady && isSimTwoReady) {
                    try {
                        if (getSubscriberIdMethod != null) {
                            imsiSimOne = (String) getSubscriberIdMethod.invoke(telephonyManager,
                                    subscriptionInfoList.get(0).getSubscriptionId());
                            imsiSimTwo = (String) getSubscriberIdMethod.invoke(telephonyManager,
                                    subscriptionInfoList.get(1).getSubscriptionId());
                        }
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        // The ids were refused: null, as when getSubscriberId is refused above.
                        imsiSimOne = null;
                        imsiSimTwo = null;
                        // This apply stores the null IMSIs at once. The names put here are
                        // replaced by the final puts below, after the display names are read.
                        editor.putString("ImsiSimOne", imsiSimOne);
                        editor.putString("ImsiSimTwo", imsiSimTwo);
                        editor.putString("SimOneName", simOneName);
                        editor.putString("SimTwoName", simTwoName);
                        editor.apply();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        editor.putString("ImsiSimOne", imsiSimOne);
                        editor.putString("ImsiSimTwo", imsiSimTwo);
                        editor.putString("SimOneName", simOneName);
                        editor.putString("SimTwoName", simTwoName);
                        editor.apply();
                    }
                    // The names come from the subscriptions even when reading the ids failed.
                    simOneName = (String) subscriptionInfoList.get(0).getDisplayName();
                    simTwoName = (String) subscriptionInfoList.get(1).getDisplayName();
                    editor.putBoolean("IsDualSim", true);
                } else if (isSimOneReady && !isSimTwoReady) {
                    try {
                        if (getSubscriberIdMethod != null)
                            imsiSimOne = (String) getSubscriberIdMethod.invoke(telephonyManager,
                                    subscriptionInfoList.get(0).getSubscriptionId());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        imsiSimOne = null;
                    }
                    imsiSimTwo = "";
                    simTwoName = "";
                    simOneName = (String) subscriptionInfoList.get(0).getDisplayName();
                    editor.putBoolean("IsDualSim", false);
                } else if (!isSimOneReady && isSimTwoReady) {
                    try {
                        if (getSubscriberIdMethod != null)
                            imsiSimOne = (String) getSubscriberIdMethod.invoke(telephonyManager,
                                    subscriptionInfoList.get(1).getSubscriptionId());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        imsiSimOne = null;
                    }
                    imsiSimTwo = "";
                    simTwoName = "";
                    simOneName = (String) subscriptionInfoList.get(1).getDisplayName();
                    editor.putBoolean("IsDualSim", false);
                } else {
                    // Neither SIM is ready: both names become the n/a string, both IMSIs are
                    // empty, and the phone is stored as a single SIM.
                    imsiSimOne = "";
                    imsiSimTwo = "";
                    editor.putBoolean("IsDualSim", false);
                    simOneName = context.getResources().getString(R.string.n_a);
                    simTwoName = context.getResources().getString(R.string.n_a);
                }
            } else {
                // A dual SIM with fewer than two active subscriptions is stored as single SIM,
                // using the default subscriber id. When getSubscriberId is refused, the IMSI is
                // stored as null and the name and flags are still this call's.
                try {
                    imsiSimTwo = "";
                    simTwoName = "";
                    editor.putBoolean("IsDualSim", false);
                    if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
                        simOneName = (String) subscriptionInfoList.get(0).getDisplayName();
                    } else {
                        simOneName = context.getResources().getString(R.string.sim_1);
                    }
                    imsiSimOne = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                    imsiSimOne = null;
                }
            }
            // Every path that gets this far writes these four keys, replacing what any apply above
            // stored for them.
            editor.putString("ImsiSimOne", imsiSimOne);
            editor.putString("ImsiSimTwo", imsiSimTwo);
            editor.putString("SimOneName", simOneName);
            editor.putString("SimTwoName", simTwoName);
            editor.apply();
        }
    }

    /**
     * Each call sets both switches to true, replacing any value stored before. Any exception is
     * ignored, and the caller is not told.
     */
    public static void applyDefaultPreferences(Context context) {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("pref_battery_full_alert", true);
            preferencesEditor.putBoolean("pref_update_popup", true);
            preferencesEditor.apply();
        } catch (Exception ignored) {
        }
    }
}
