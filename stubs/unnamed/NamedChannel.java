/*
 * Stand-in for the engine's method channel: a name on a Messenger. Calls to that name go to its
 * handler, and send makes a call from the plug-in to the Dart side.
 */
package unnamed;

public final class NamedChannel {
    public final Messenger messenger;
    public final String name;

    public NamedChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** A handler that throws answers the call with an error reply, as the engine does. */
    public void setHandler(MethodCallHandler handler) {
        messenger.setHandler(name, (request, result) -> {
            try {
                handler.onMethodCall(request, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), e.toString());
            }
        });
    }

    public void send(String method, Object arguments, MethodResult callback) {
        messenger.send(name, new MethodCallRequest(method, arguments), callback);
    }
}
