/*
 * Stand-in for the engine's plug-in API: serves the calls that reach one named channel.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCallRequest request, MethodResult result);
}
