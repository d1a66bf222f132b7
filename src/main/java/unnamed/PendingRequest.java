/*
 * Plain mutable record of an owning account, a name and a value.
 */
package unnamed;

public final class PendingRequest {
    public Account owner;
    public String name;
    public String value;
}
