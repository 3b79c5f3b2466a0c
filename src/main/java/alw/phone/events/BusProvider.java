package alw.phone.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the process. Subscribers register on the main thread, so a post from
 * another thread (a receiver or a service worker) is handed to the main thread first.
 */
public class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    private static class MainThreadBus extends Bus {

        @Override
        public void post(final Object event) {
            // On the main thread the event is delivered at once. From any other thread it is
            // queued, so post returns before subscribers run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls Bus.post directly, so the looper check is not repeated.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
