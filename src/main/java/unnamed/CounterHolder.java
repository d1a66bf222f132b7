/*
 * Holds a count starting at zero, its own CounterState, and a handler fixed at construction.
 */
package unnamed;

public final class CounterHolder {

    public int count = 0;
    public final CounterState state = new CounterState();
    public final CounterHandler handler;

    public CounterHolder(CounterHandler handler) {
        this.handler = handler;
    }
}
