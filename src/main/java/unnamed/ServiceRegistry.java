/*
 * Contract to test for, and fetch, a service instance by its class.
 */
package unnamed;

public interface ServiceRegistry {
    boolean hasService(Class serviceClass);

    ServiceInstance getService(Class serviceClass);
}
