/*
 * Stand-in for the engine's plug-in API: the reply to one method call.
 */
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
