/*
 * A decoder fed through buffers: the client takes an input buffer, fills and queues it, and takes
 * decoded output buffers back. The calls that take or queue buffers rethrow a decode error.
 */
package unnamed;

public interface BufferDecoder {
    Object dequeueInputBuffer() throws DecodeException;

    void queueInputBuffer(MediaBuffer inputBuffer) throws DecodeException;

    Object dequeueOutputBuffer() throws DecodeException;

    void flush();

    void release();

    void setOutputStartTimeUs(long outputStartTimeUs);
}
