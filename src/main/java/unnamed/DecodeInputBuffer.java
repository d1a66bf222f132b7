/*
 * An input buffer of a QueuedDecoder, with the time of its sample; a caller's subclass adds the
 * data it decodes.
 */
package unnamed;

public class DecodeInputBuffer extends MediaBuffer {
    public long timeUs;
}
