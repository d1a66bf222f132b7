/*
 * A service that a ServiceRegistry hands out; a type only.
 */
package unnamed;

public interface ServiceInstance {
}
