/*
 * Shared iterators; EMPTY has nothing in it.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

public final class IteratorSource {
    public static final Iterator EMPTY = Collections.emptyIterator();

    private IteratorSource() {
    }
}
