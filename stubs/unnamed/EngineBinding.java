/*
 * Stand-in for the engine's plug-in API: what the engine hands a plug-in when it attaches it.
 */
package unnamed;

import android.content.Context;

public final class EngineBinding {
    public final Context applicationContext;
    public final Messenger messenger;

    public EngineBinding(Context applicationContext, Messenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
