// Stands in for JPush's JPushInterface (push service; the JPush Android SDK is not served by any registry).
// No push server is reachable, so it only keeps what it is told, in the SharedPreferences "jpush":
// "stopped" (boolean), "alias" (String), "tags" (Set<String>), "notificationDefaults" (int).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        prefs(builder.context).edit().putInt("notificationDefaults", builder.notificationDefaults).apply();
    }

    /**
     * The sequence is ignored here and no result is reported, unlike JPush, which delivers each
     * alias or tag call's outcome with its sequence to the app's JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove("tags").apply();
    }
}
