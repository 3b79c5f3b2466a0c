/*
 * Tests the download reminders. Once ten downloads are recorded, starting RemindMeService
 * schedules an RTC alarm one day after the last download. Each fired alarm posts notification 1
 * and schedules the next reminder, 7 days and then 30 days later, with nothing after that. Below
 * ten downloads nothing is scheduled, and while a DownloadTrackerService runs no next reminder is
 * scheduled. Times are compared within a minute, because the clock moves between scheduling and
 * checking.
 */
package alw.phone.helper;

import static alw.phone.TestHost.runNextService;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import alw.phone.services.DownloadTrackerService;
import alw.phone.services.RemindMeService;
import alw.phone.storage.AlwPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

/** RemindMeService schedules, AlarmReceiver posts and chains, RemindMeHelper does both. */
@RunWith(RobolectricTestRunner.class)
public class RemindMeHelperTest {
    /**
     * MINUTE is the tolerance used when comparing alarm times with the current time.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1), MINUTE = 60_000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** Records {@code count} downloads, the last one an hour ago, and starts the reminder service. */
    private long downloadedAndStarted(int count) {
        // DAY / 24 is one hour, so the first reminder, due a day after the last download, falls 23
        // hours from now.
        long last = System.currentTimeMillis() - DAY / 24;
        AlwPreferences.writeInt(app, "download_count", count);
        AlwPreferences.writeString(app, "last_download_time", String.valueOf(last));
        RemindMeService.start(app, false);
        // The service only schedules once its queued start is run.
        runNextService();
        return last;
    }

    /** Fires the scheduled reminder as the system would; returns the time of the next one, or 0. */
    private long fire() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Lets the work triggered by the alarm finish before the next alarm is read.
        settle(0);
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // A return of 0 means no further reminder was scheduled.
        return next == null ? 0 : next.triggerAtTime;
    }

    @Test
    public void afterTenDownloadsRemindsWhenTheNextIsFreeThenAfter7And30Days() {
        long last = downloadedAndStarted(10);
        assertEquals(last + DAY, alarms.peekNextScheduledAlarm().triggerAtTime, MINUTE);
        assertEquals(AlarmManager.RTC, alarms.peekNextScheduledAlarm().type);
        // Nothing is posted until the alarm fires.
        assertNull(notifications.getNotification(1));

        assertEquals(System.currentTimeMillis() + 7 * DAY, fire(), MINUTE);
        Notification shown = notifications.getNotification(1);
        assertEquals("New wallpaper available", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your free download is waiting.", shown.extras.getString(Notification.EXTRA_TEXT));

        assertEquals(System.currentTimeMillis() + 30 * DAY, fire(), MINUTE);
        manager.cancelAll();
        // After cancelAll, the third alarm still posts, bringing the count back to 1, but
        // schedules no further reminder.
        assertEquals(0, fire());
        assertEquals(1, notifications.size());
    }

    @Test
    public void noneBelowTenDownloadsAndOnlyCancelsWhileADownloadIsTracked() {
        downloadedAndStarted(9);
        // Nine downloads is below the limit, so no alarm is scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        downloadedAndStarted(10);
        fire();
        assertEquals(1, notifications.size());

        ServiceController<DownloadTrackerService> tracker =
                Robolectric.buildService(DownloadTrackerService.class).create().startCommand(0, 1);
        assertEquals(0, fire());
        tracker.destroy();
        // While the tracker ran, firing scheduled no next reminder, and once it is destroyed no
        // notification remains.
        assertEquals(0, notifications.size());
    }
}
