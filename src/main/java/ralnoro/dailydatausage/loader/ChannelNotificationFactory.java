/*
 * Returns a Notification.Builder with the given title and text on the battery_full_alert channel.
 * The channel is registered with NotificationManager on every call, before the builder is made.
 */
package ralnoro.dailydatausage.loader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import ralnoro.dailydatausage.R;

/**
 * Makes notification builders on the battery alert channel, creating the channel first (API 26+).
 */
public class ChannelNotificationFactory {

    static final String CHANNEL_ID = "battery_full_alert";

    private final Context context;

    public ChannelNotificationFactory(Context context) {
        this.context = context;
    }

    public Notification.Builder createNotificationBuilder(String title, String text) {
        // Creating a channel whose id already exists does not add a second channel, and the
        // platform keeps the user's settings for it, so calling this for each notification is
        // allowed.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.battery_full_alert), NotificationManager.IMPORTANCE_HIGH);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text);
    }
}
