/*
 * Holds app-wide static values and small helpers. All four preference helpers open one private
 * SharedPreferences file named after the package, so setPref and setBoolPref write where getPref
 * and getBoolPref read. CheckNet asks ConnectivityManager for the active network and reports
 * whether it is connected.
 */
package ralnoro.dailydatausage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Glob {
   public static boolean dialog = true;
   public static int appID = 813;
   public static String GCM_link = "http://backend.example/api/service/storeGCM/example_app_";
   public static String acc_link = "https://play.google.com/store/apps/developer?id=Example+Developer";
   public static String privacy_link = "http://privacy.example/";

   static {
      // Assigning before the declarations below is legal here. Those declarations have no
      // initializers, so the values set in this block stay.
      app_name = "Daily Data Usage";
      app_link = "https://play.google.com/store/apps/details?id=ralnoro.dailydatausage";
   }


   public static int profileppos;
   public static String app_name;
   public static String app_link;

   /**
    * Returns true only when an active network exists and reports itself connected; no active
    * network gives false.
    */
   public static Boolean CheckNet(Context ctx) {
         ConnectivityManager cm = (ConnectivityManager) ctx
                     .getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo netInfo = cm.getActiveNetworkInfo();

         if (netInfo != null && netInfo.isConnected()) {
            return true;
         }
         return false;
   }

   public static void setPref(Context context, String name, int value) {
      SharedPreferences prefs = context.getSharedPreferences(
                  context.getPackageName(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(name, value);
      // apply writes to disk asynchronously, but a read right after it already sees the new
      // in-memory value.
      editor.apply();
   }

   public static void setBoolPref(Context context, String name, boolean value) {
      SharedPreferences prefs = context.getSharedPreferences(
                  context.getPackageName(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(name, value);
      editor.apply();
   }

   public static boolean getBoolPref(Context context, String name) {
      SharedPreferences prefs = context.getSharedPreferences(
                  context.getPackageName(), Context.MODE_PRIVATE);
      return prefs.getBoolean(name, false);
   }
   public static int getPref(Context context, String name) {
      SharedPreferences prefs = context.getSharedPreferences(
                  context.getPackageName(), Context.MODE_PRIVATE);
      // A key never written reads as 1, not 0, while getBoolPref's default is false.
      return prefs.getInt(name, 1);
   }
}
