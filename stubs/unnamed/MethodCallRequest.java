/*
 * Stand-in for the engine's plug-in API: one method call, its name and its arguments.
 */
package unnamed;

import java.util.Map;

public final class MethodCallRequest {
    public final String method;
    public final Object arguments;

    public MethodCallRequest(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when it is missing or the call has no arguments. */
    public Object argument(String name) {
        return arguments == null ? null : ((Map<?, ?>) arguments).get(name);
    }
}
