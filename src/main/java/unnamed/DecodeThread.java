/*
 * The thread of a QueuedDecoder: decodes buffers until decodeNextBuffer returns false.
 */
package unnamed;

public final class DecodeThread extends Thread {
    private final QueuedDecoder decoder;

    public DecodeThread(QueuedDecoder decoder) {
        super("QueuedDecoder");
        this.decoder = decoder;
    }

    @Override
    public void run() {
        try {
            while (decoder.decodeNextBuffer()) {
                // Each pass decodes one buffer.
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
