/*
 * Schedules reminder alarms for unpaid users and shows or clears the reminder notification. Each
 * scheduling method sets the static PUT_EXTRA, then cancels and reschedules a single alarm, so the
 * broadcast's extra says which reminder fired. Because every alarm uses the same receiver and
 * request code 0, a new one replaces the last. startRemindMeAlarm schedules at most once, guarded
 * by a preference flag, while paid users only have the alarm cancelled. notifyUsers and
 * cancelNotification share notification id 1.
 */
package alw.phone.helper;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.broadcast.AlarmReceiver;
import alw.phone.log.Logger;
import alw.phone.storage.AlwPreferences;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanvalin.free.R;

import org.joda.time.DateTime;

public class RemindMeHelper {

    /**
     * Shared state read by scheduleAlarm; it must be assigned before each schedule call, and the
     * last assignment wins for every caller.
     */
    private static String PUT_EXTRA = "";

    /**
     * Reminder types passed to the alarm receiver.
     */
    public static final String NOTIFY_WHEN_TIME_CAP_0 = "whentimecap0";
    public static final String NOTIFY_AFTER_7_DAYS = "afetr7days";
    public static final String NOTIFY_AFTER_30_DAYS = "after30days";

    /**
     * waitingTime here is a duration in milliseconds from now, not an absolute time.
     */
    public static void startRemindMeAlarm(final Context context, final long waitingTime) {

        if (isPaidUser(context)) {
            cancelAlarm(context);
        } else {
            // The flag is set after the first schedule and not cleared in this class, so later
            // calls do nothing.
            boolean isReminderServiceStarted = AlwPreferences.readBoolean(context, "reminderstatus", false);
            if (!isReminderServiceStarted) {
                DateTime dt = new DateTime();
                // Turns the duration into wall-clock time: with now at T and waitingTime 3600000,
                // the alarm is set for T plus one hour.
                long watingTime = dt.plus(waitingTime).getMillis();
                notifyWhenTimeCapReachesAtZero(context, watingTime);
                AlwPreferences.writeBoolean(context, "reminderstatus", true);
            }

        }
    }

    /**
     * waitingTime here is an absolute epoch time in milliseconds, as scheduleAlarm passes it
     * straight to AlarmManager.
     */
    public static void notifyWhenTimeCapReachesAtZero(Context context, long waitingTime) {
        PUT_EXTRA = NOTIFY_WHEN_TIME_CAP_0;
        cancelAlarm(context);
        scheduleAlarm(context, waitingTime);
        Logger.d("RemindMeService", "intervalMillis  " + String.valueOf(waitingTime));
    }

    /**
     * Fires seven calendar days from now, replacing any pending reminder.
     */
    public static void setReminderOn7thDay(Context context) {
        PUT_EXTRA = "afetr7days";
        DateTime dt = new DateTime();
        long watingTime = dt.plusDays(7).getMillis();
        cancelAlarm(context);
        scheduleAlarm(context, watingTime);
    }

    public static void setReminderOn30thDay(Context context) {
        PUT_EXTRA = "after30days";
        DateTime dt = new DateTime();
        long watingTime = dt.plusDays(30).getMillis();
        cancelAlarm(context);
        scheduleAlarm(context, watingTime);
    }

    private static void scheduleAlarm(Context context, long waitingTime) {
        final Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("remind_after", PUT_EXTRA);

        // The same receiver and request code 0 as cancelAlarm give the same PendingIntent
        // identity; FLAG_CANCEL_CURRENT replaces any existing one so the new extra is delivered.
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; the broadcast is delivered once
        // the device is awake.
        alarm.set(AlarmManager.RTC, waitingTime, pIntent);

    }

    public static void cancelAlarm(Context context) {
        final Intent intent = new Intent(context, AlarmReceiver.class);
        // Extras are ignored when PendingIntents are matched, so this intent reaches the alarm set
        // with any reminder type.
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
        // The PendingIntent itself is cancelled as well as the alarm.
        pIntent.cancel();
    }

    public static void notifyUsers(Context context) {
        Intent notificationIntent = new Intent(context, ActivityMainContainer.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.app_icon).setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle(context.getString(R.string.new_wallpaper_availabe)).setContentText(context.getString(R.string.your_free_download_waiting))
                .setContentIntent(contentIntent);
        Notification n = builder.build();

        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Id 1 is the one cancelNotification removes.
        nm.notify(1, n);
    }

    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(1);
    }

    private static boolean isPaidUser(Context mContext) {
        // Only the stored string purchased, in any letter case, counts as paid; a missing value
        // reads as notpurchased.
        return AlwPreferences.readString(mContext, "purchastatus", "notpurchased").equalsIgnoreCase("purchased");
    }

}
