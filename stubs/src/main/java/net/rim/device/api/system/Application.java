// Stand-in for the device's application: its event thread and event lock.
package net.rim.device.api.system;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class Application {
    private static final Object EVENT_LOCK = new Object();
    private final BlockingQueue<Runnable> events = new LinkedBlockingQueue<>();

    public static Object getEventLock() {
        return EVENT_LOCK;
    }

    public void invokeLater(Runnable runnable) {
        events.add(runnable);
    }

    /** Makes the calling thread the event thread: runs what invokeLater queued, in order. */
    public void enterEventDispatcher() {
        try {
            while (true) {
                Runnable event = events.take();
                synchronized (EVENT_LOCK) {
                    event.run();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
