/*
 * Base of a player's or a recorder's slot: sends that slot's events to the Dart side through its
 * handler's channel, and writes to the platform's log.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class EventEmitter {
    private static final String TAG = "FlutterSound";
    public int slotNo;

    /** The status of what the slot runs, as the Dart side numbers it. */
    public abstract int state();

    /** The handler whose channel carries this slot's events. */
    abstract FlutterSoundHandler handler();

    /**
     * Sends method with a map of slotNo, state, arg and success. The call leaves from the main
     * looper, also when a worker thread causes it.
     */
    public void sendEvent(String method, boolean success, Object arg) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("slotNo", slotNo);
        event.put("state", state());
        event.put("arg", arg);
        event.put("success", success);
        NamedChannel channel = handler().channel;
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            channel.send(method, event, null);
        } else {
            new Handler(main).post(() -> channel.send(method, event, null));
        }
    }

    public void log(int level, String message) {
        Log.println(level, TAG, message);
    }

    /**
     * Runs tick every ms on the main looper until the returned handler's callbacks are removed;
     * 0 or less runs nothing.
     */
    static Handler repeat(long ms, Runnable tick) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (ms > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tick.run();
                    handler.postDelayed(this, ms);
                }
            }, ms);
        }
        return handler;
    }
}
