/*
 * Stand-in for the sign-in service's token refresh, which is not rebuilt here: when the time
 * comes it only logs the refresh through TokenRefresher.logger.
 */
package unnamed;

public class RefreshRunnable implements Runnable {
    @Override
    public void run() {
        TokenRefresher.logger.debug("Refreshing token");
    }
}
