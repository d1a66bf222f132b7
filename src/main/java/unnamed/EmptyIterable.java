/*
 * Iterable whose iterator always returns the shared IteratorSource.EMPTY instance.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable {
    @Override
    public final Iterator iterator() {
        return IteratorSource.EMPTY;
    }
}
