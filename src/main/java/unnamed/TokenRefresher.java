/*
 * Schedules one delayed refresh on a handler, timed to run marginMillis before expirationMillis,
 * and replaces any refresh that is already posted.
 */
package unnamed;

import android.os.Handler;

public final class TokenRefresher {
    public static final Logger logger = new Logger("TokenRefresher", "FirebaseAuth:");
    public RefreshRunnable refreshRunnable;
    public volatile long refreshDelaySeconds;
    public long marginMillis;
    public volatile long expirationMillis;
    public Handler handler;

    public final void scheduleRefresh() {
        long expirationDelta = this.expirationMillis - this.marginMillis;
        logger.debug(StringUtils.concatWithNumber(expirationDelta, "Scheduling refresh for "));

        this.handler.removeCallbacks(this.refreshRunnable);
        long currentTimeMillis = System.currentTimeMillis();
        // The delay is clamped at 0 and cut to whole seconds. Expiry 10,000 ms away with a margin
        // of 2,500 gives 7,500 ms, which is stored as 7 and posted as 7,000 ms.
        long remainingMillis = Math.max(this.expirationMillis - currentTimeMillis - this.marginMillis, 0);
        this.refreshDelaySeconds = remainingMillis / 1000L;
        this.handler.postDelayed(this.refreshRunnable, this.refreshDelaySeconds * 1000L);
    }
}
