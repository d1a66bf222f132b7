/*
 * Stand-in for the engine's binary messenger: carries calls between named channels and the Dart
 * side. A channel's handler is registered under its name, a call from the Dart side reaches the
 * handler of that name, and what a channel sends goes back to the Dart side.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Messenger {
    /** The Dart side, which receives the calls that the plug-in sends. */
    public interface DartSide {
        void receive(String channel, MethodCallRequest call, MethodResult callback);
    }

    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    private final DartSide dartSide;

    public Messenger(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    public void setHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** A call from the Dart side; a channel with no handler answers not implemented. */
    public void call(String channel, MethodCallRequest call, MethodResult result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    public void send(String channel, MethodCallRequest call, MethodResult callback) {
        dartSide.receive(channel, call, callback);
    }
}
