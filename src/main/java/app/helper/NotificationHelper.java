/*
 * showNotification posts an ongoing notification with id 1004 built from a custom layout that
 * opens Intro when tapped. It then schedules a repeating half-hour broadcast to NotificationBar
 * with request code 1004 and runs that receiver once at once. cancelNotification stops the alarm
 * by building an equal PendingIntent.
 */
package app.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import or.kr.airkorea.dq.Intro;
import or.kr.airkorea.dq.R;
import or.kr.airkorea.dq.activity.NotificationBar;

@SuppressWarnings("deprecation")
public class NotificationHelper {
    /**
     * Cancels the half-hour alarm that showNotification set. On API 26 and above the whole channel
     * is deleted, which also removes its notifications; older versions cancel only id 1004.
     */
    public static void cancelNotification(Context context) {
        Intent intent = new Intent(context, NotificationBar.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The intent and request code 1004 must match those in showNotification, or cancel finds
        // no alarm.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 1004, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel("airkorea_channel_id");
        } else {
            mNotificationManager.cancel(1004);
        }
    }

    public static void showNotification(Context context) {
        // Notification 객체를 참조하기 위한 id값을 변수에 기록
        int notification_id = 1004;

        RemoteViews actionBarLayout = new RemoteViews(context.getPackageName(), R.layout.layout_actionbar);

        Notification.Builder mBuilder = new Notification.Builder(context)
                .setContent(actionBarLayout)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(context, Intro.class);
        // SINGLE_TOP reuses Intro when it is already on top rather than stacking another copy.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent clickPending = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(clickPending);

        notificationManager.notify(notification_id, mBuilder.getNotification());

        Intent intent = new Intent(context, NotificationBar.class);
        PendingIntent alarmPending = PendingIntent.getBroadcast(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling first keeps a single alarm however many times this method runs.
        alarmManager.cancel(alarmPending);
        // An inexact repeat that wakes the device, first due now, then about every thirty minutes.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, alarmPending);

        // The receiver is invoked directly, so the content updates now instead of waiting for the
        // alarm.
        new NotificationBar().onReceive(context, intent);
    }
}
