/*
 * Immutable holder pairing a label and a tag with an enabled flag, all fixed at construction.
 */
package unnamed;

public final class TaggedValue {

    public final String label;
    public final String tag;
    public final boolean enabled;

    public TaggedValue(String label, String tag, boolean enabled) {
        this.label = label;
        this.tag = tag;
        this.enabled = enabled;
    }
}
