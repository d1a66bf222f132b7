/*
 * Writes debug lines to the platform's log under a tag, each line starting with a prefix.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    private final String tag;
    private final String prefix;

    public Logger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    public void debug(String message) {
        Log.d(tag, prefix + message);
    }
}
