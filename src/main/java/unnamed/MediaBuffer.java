/*
 * Base of the decoder's input and output buffers: holds the buffer's flags
 * (MediaCodec.BUFFER_FLAG_END_OF_STREAM marks the end of the stream).
 */
package unnamed;

public abstract class MediaBuffer {
    private int flags;

    public void clear() {
        flags = 0;
    }

    public final boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public final void addFlag(int flag) {
        flags |= flag;
    }
}
