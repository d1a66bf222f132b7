/*
 * An output buffer of a QueuedDecoder. release hands it back to the decoder that owns it, so that
 * a flushed, skipped or consumed output returns to the pool.
 */
package unnamed;

public class DecodeOutputBuffer extends MediaBuffer {
    private final QueuedDecoder owner;
    public long timeUs;
    public boolean skipped;

    public DecodeOutputBuffer(QueuedDecoder owner) {
        this.owner = owner;
    }

    @Override
    public void clear() {
        super.clear();
        skipped = false;
    }

    public void release() {
        owner.releaseOutputBuffer(this);
    }
}
