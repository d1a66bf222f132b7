/*
 * The handler that a CounterHolder is given; a type only.
 */
package unnamed;

public interface CounterHandler {
}
