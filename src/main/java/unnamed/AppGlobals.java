/*
 * Process-wide values: the application context that FlutterSoundPlugin.registerChannels publishes.
 */
package unnamed;

import android.content.Context;

public final class AppGlobals {
    public static Context context;

    private AppGlobals() {
    }
}
