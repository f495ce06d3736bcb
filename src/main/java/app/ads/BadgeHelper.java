package app.ads;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the unread badge on the launcher icon to the number of this app's notifications now
 * shown, through the launchers' badge-count broadcast.
 */
public final class BadgeHelper {

    public static void refresh(Context context) {
        int count = 0;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            count = manager.getActiveNotifications().length;
        } catch (Exception ignored) {
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
