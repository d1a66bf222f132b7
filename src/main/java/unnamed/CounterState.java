/*
 * The state that a CounterHolder owns; it has no members of its own yet.
 */
package unnamed;

public final class CounterState {
}
