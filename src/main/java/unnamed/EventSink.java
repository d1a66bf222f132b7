/*
 * Interface that adds no members to BaseListener.
 */
package unnamed;

public interface EventSink extends BaseListener {

}
