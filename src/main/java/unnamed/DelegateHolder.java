/*
 * Wraps one optional Payload, which the no-argument constructor leaves null.
 */
package unnamed;

public final class DelegateHolder {
    public final Payload delegate;

    public DelegateHolder() {
        this.delegate = null;
    }

    public DelegateHolder(Payload delegate) {
        this.delegate = delegate;
    }
}
