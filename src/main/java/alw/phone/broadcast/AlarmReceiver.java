/*
 * Handles reminder alarms whose stage is named in the "remind_after" extra. Each stage shows a
 * notification, and the first two also schedule the next stage, forming a chain from time cap 0 to
 * the 7th day to the 30th day.
 */
package alw.phone.broadcast;

import alw.phone.helper.RemindMeHelper;
import alw.phone.log.Logger;
import alw.phone.services.DownloadTrackerService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {

        // While the download tracker service runs, RemindMeHelper.cancelNotification is called
        // instead, and no stage is handled.
        if (DownloadTrackerService.IS_SERVICE_RUNNING) {
            RemindMeHelper.cancelNotification(ctx);
        } else {

            String remind_after = intent.getStringExtra("remind_after");

            // Stages are matched case-insensitively against these literals; a missing extra or any
            // other value matches none, so nothing happens.
            if ("whentimecap0".equalsIgnoreCase(remind_after)) {
                Logger.d("AlarmReceiver", "*************NOTIFY_WHEN_TIME_CAP_0*************");
                RemindMeHelper.notifyUsers(ctx);
                RemindMeHelper.setReminderOn7thDay(ctx);

            }

            if ("afetr7days".equalsIgnoreCase(remind_after)) {
                Logger.d("AlarmReceiver", "****************NOTIFY_AFTER_7_DAYS*************");
                RemindMeHelper.notifyUsers(ctx);
                RemindMeHelper.setReminderOn30thDay(ctx);

            }

            if ("after30days".equalsIgnoreCase(remind_after)) {
                Logger.d("AlarmReceiver", "******************NOTIFY_AFTER_30_DAYS**************");
                RemindMeHelper.notifyUsers(ctx);
            }
        }
    }
}
