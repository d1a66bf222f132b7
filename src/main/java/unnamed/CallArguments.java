/*
 * Pairs a call target with its argument array; the varargs array is stored as passed.
 */
package unnamed;

public final class CallArguments {

    public final NamedChannel channel;
    public final Object[] arguments;

    public CallArguments(NamedChannel channel, Object... arguments) {
        this.channel = channel;
        this.arguments = arguments;
    }
}
