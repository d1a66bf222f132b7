/*
 * What a DelegateHolder wraps; a type only.
 */
package unnamed;

public interface Payload {
}
