/*
 * Marker interface for listeners; it has no members.
 */
package unnamed;

public interface BaseListener {
}
