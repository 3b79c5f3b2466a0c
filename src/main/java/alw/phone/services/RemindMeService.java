/*
 * Reschedules the reminder alarm once per start and then stops itself. start passes a reset flag,
 * and onStartCommand stores it and calls notifyUser. notifyUser does nothing for users with fewer
 * than ten downloads. Otherwise it derives a delay from the last download time and hands it to
 * RemindMeHelper.
 */
package alw.phone.services;

import alw.phone.events.BusProvider;
import alw.phone.helper.RemindMeHelper;
import alw.phone.log.Logger;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.CommonUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

/*This service is responsible for resetting the RemindMe setting & starting alarm*/

public class RemindMeService extends Service {

    /**
     * Kept across starts, so an intent without the extra reuses the previous value.
     */
    boolean isNeed2Reset;
    private static final String TAG = "RemindMeService";

    public static void start(Context context, boolean isNeed2Reset) {
        Intent intent = new Intent(context, RemindMeService.class);
        intent.putExtra("isNeed2Reset", isNeed2Reset);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate  ");
        // Paired with unregister in onDestroy, which keeps the bus from holding a stopped service.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        Logger.d(TAG, "onDestroy  ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand  ");
        if (intent.hasExtra("isNeed2Reset")) {
            isNeed2Reset = intent.getBooleanExtra("isNeed2Reset", false);
        }
        notifyUser();
        return Service.START_REDELIVER_INTENT;
    }

    private void notifyUser() {
        // Get total downloaded videos count
        int totalDownloadedVideos = AlwPreferences.readInt(this, "download_count");
        // A count of 9 stops the service without scheduling, while 10 or more continues.
        if (totalDownloadedVideos < 10) {
            Logger.d(TAG, "totalDownloadedVideos < 10");
            stopSelf();
            return;
        }
        // When no time is stored, the current time in milliseconds is used.
        String lastDownloadedVideoTime = AlwPreferences.readString(this, "last_download_time",
                String.valueOf(Calendar.getInstance().getTimeInMillis()));
        long millis = CommonUtils.getRemainingTime(lastDownloadedVideoTime);
        // With a reset, the alarm restarts only if "timecapreminders" is on (it defaults to true),
        // and "reminderstatus" is cleared first. Without a reset, the alarm restarts
        // unconditionally.
        if (isNeed2Reset) {
            Logger.d(TAG, "isNeed2Reset inside");
            boolean reminder_ON_OFF = AlwPreferences.readBoolean(this, "timecapreminders", true);
            if (reminder_ON_OFF) {
                AlwPreferences.writeBoolean(this, "reminderstatus", false);
                RemindMeHelper.startRemindMeAlarm(this, millis);
            }
        } else {
            RemindMeHelper.startRemindMeAlarm(this, millis);
        }
        stopSelf();
    }

}
