/*
 * Groups a lock object supplied by the caller with a scheduled future and an attempt counter.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledTaskHolder {
    public final Object lock;
    public ScheduledFuture scheduledFuture;
    public int attemptCount;

    public ScheduledTaskHolder(Object lock) {
        this.lock = lock;
    }
}
