/*
 * Checks how TokenRefresher turns an expiry time and a margin into a refresh posted on the main
 * looper, counting refreshes by the log lines that RefreshRunnable writes and advancing
 * Robolectric's paused main looper by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TokenRefresherTest {
    private final TokenRefresher refresher = new TokenRefresher();

    private long refreshes() {
        return ShadowLog.getLogsForTag("TokenRefresher").stream().filter(log -> log.msg.endsWith("Refreshing token")).count();
    }

    /**
     * Fills the refresher's fields directly, with a 2500 ms margin and an expiry relative to now,
     * before scheduling.
     */
    private void schedule(long expiresInMillis) {
        refresher.handler = new Handler(Looper.getMainLooper());
        refresher.refreshRunnable = new RefreshRunnable();
        refresher.marginMillis = 2500;
        refresher.expirationMillis = System.currentTimeMillis() + expiresInMillis;
        refresher.scheduleRefresh();
    }

    @Test
    public void refreshesOnceWhenTheMarginBeforeExpiryIsReached() {
        schedule(10_000);
        // 10000 ms less the 2500 ms margin is 7500 ms, kept as 7 whole seconds, so the refresh
        // runs at 7000 ms: nothing at 6999, one refresh a millisecond later.
        assertEquals(7, refresher.refreshDelaySeconds);
        assertTrue(ShadowLog.getLogsForTag("TokenRefresher").get(0).msg.startsWith("FirebaseAuth:Scheduling refresh for "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6999));
        assertEquals(0, refreshes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, refreshes());
    }

    @Test
    public void schedulingAgainReplacesThePostedRefresh() {
        schedule(10_000);
        // A second schedule replaces the first post, so twenty seconds bring a single refresh.
        refresher.scheduleRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, refreshes());
    }

    @Test
    public void anExpiryAlreadyPastRefreshesAtOnce() {
        schedule(-5_000);
        // An expiry 5000 ms past gives a delay of 0, not a negative one, so the refresh runs on
        // the next idle.
        assertEquals(0, refresher.refreshDelaySeconds);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes());
    }
}
