/*
 * Polls the battery while the service runs and posts a notification once charging is complete.
 * Creating the service schedules the first check one second later, and each run reads the battery
 * level and schedules the next run itself. The wait between checks shrinks as the battery fills.
 * At 95% or more, the check looks for either 100% or a full status. Once found, it posts
 * notification 22 and stops rescheduling. Destroying the service cancels any pending run and
 * removes that same notification.
 */
package ralnoro.dailydatausage.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import ralnoro.dailydatausage.HomeActivity;
import ralnoro.dailydatausage.R;
import ralnoro.dailydatausage.loader.ChannelNotificationFactory;

public class ChargingFullService extends Service implements Runnable{

    Notification notification;
    private IntentFilter batteryFilter;
    int batteryLevel;
    int batteryScale;
    float batteryPercent;
    /**
     * Created with the service, so run executes on the thread that created it rather than on a
     * worker thread.
     */
    private Handler handler=new Handler();
    private Notification.Builder notificationBuilder;
    private Intent batteryStatusIntent;
    private NotificationManager notificationManager;
    ChannelNotificationFactory channelFactory;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * On Android O and later the channel factory supplies the builder with title and text; older
     * versions set them here with high priority instead of a channel.
     */
    private void showFullNotification(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelFactory = new ChannelNotificationFactory(getApplicationContext());
            notificationBuilder = channelFactory.createNotificationBuilder(getResources().getString(R.string.app_name), getResources().getString(R.string.battery_is_full_please_unplug_the_charger));
        } else {
            notificationBuilder = new Notification.Builder(getApplicationContext());
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
            notificationBuilder.setContentText(getResources().getString(R.string.battery_is_full_please_unplug_the_charger));
            notificationBuilder.setPriority( Notification.PRIORITY_HIGH);
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_battery_full);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this,0,new Intent(this, HomeActivity.class),PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

        notification=notificationBuilder.build();
        notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null){
            // Uses the same id 22 that onDestroy cancels.
            notificationManager.notify(22,notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(this,1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a queued run would keep firing and rescheduling after the service is gone.
        handler.removeCallbacks(this);
        NotificationManager manager=(NotificationManager)this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager!=null){
            manager.cancel(22);
        }
    }

    @Override
    public void run() {
        try {
            batteryFilter= new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver registers nothing and just returns the current sticky
            // battery intent.
            batteryStatusIntent = this.getApplicationContext().registerReceiver(null, batteryFilter);
            if(batteryStatusIntent!=null) {
                batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryScale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            }
            // Example: level 45 on scale 50 gives 90%, which takes the 80 to 95 branch and checks
            // again in 150000 ms.
            batteryPercent = batteryLevel / (float) batteryScale * 100;

            // Poll less often the further the battery is from full
            if (batteryPercent<70){
                // 600000 ms is ten minutes.
                handler.postDelayed(this,600000);
            }else if (batteryPercent<80){
                // Five minutes between checks.
                handler.postDelayed(this,300000);
            }else if (batteryPercent<95){
                handler.postDelayed(this,150000);
            }else {
                assert batteryStatusIntent != null;
                int status=batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                if (batteryPercent == 100 || status == BatteryManager.BATTERY_STATUS_FULL) {
                    showFullNotification();
                    // Nothing reschedules run here, so polling ends while the service itself stays
                    // running.
                    handler.removeCallbacks(this);
                } else {
                    // Near full, check every ten seconds.
                    handler.postDelayed(this,10000);
                }
            }


        }catch (Exception e){
            // Rescheduling happens inside the try, so an exception ends polling.
            e.printStackTrace();
        }
    }
}
