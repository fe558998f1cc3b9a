// Stands in for JPush's BasicPushNotificationBuilder (the JPush Android SDK is not served by any registry):
// the notification defaults (sound/vibrate/lights) that pushed notifications are shown with.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Notification.DEFAULT_* flags. */
    public int notificationDefaults = Notification.DEFAULT_ALL;

    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context.getApplicationContext();
    }
}
