/*
 * Plain mutable record of an owning account, a name and a value.
 */
package unnamed;

import android.accounts.Account;

public final class PendingRequest {
    public Account owner;
    public String name;
    public String value;
}
