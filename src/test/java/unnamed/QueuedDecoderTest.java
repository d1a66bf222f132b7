/*
 * Drives a LibraryExample.Doubler, which decodes on its own thread, through its input pool and
 * output queue: inputs go in with queue, results come back through awaitOutput, and the tests
 * check doubled values in order, back-pressure from held outputs, start time, flush, end of
 * stream, decode errors and release.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static unnamed.LibraryExample.awaitOutput;
import static unnamed.LibraryExample.queue;

import android.media.MediaCodec;

import org.junit.After;
import org.junit.Test;

public class QueuedDecoderTest {
    private final LibraryExample.Doubler decoder = new LibraryExample.Doubler(2, 2);

    @After
    public void release() {
        decoder.release();
    }

    private int pendingOutputs() {
        synchronized (decoder.lock) {
            return decoder.queuedOutputBuffers.size();
        }
    }

    @Test
    public void decodesInputsInOrderOnItsThread() throws Exception {
        queue(decoder, 1, 10, 0);
        queue(decoder, 2, 20, 0);
        LibraryExample.Doubled first = awaitOutput(decoder);
        LibraryExample.Doubled second = awaitOutput(decoder);
        assertEquals(2, first.value);
        assertEquals(10, first.timeUs);
        assertEquals(4, second.value);
        // Releasing both held outputs makes room again, so the third input gets decoded instead of
        // staying queued.
        first.release();
        second.release();
        queue(decoder, 3, 30, 0);
        assertEquals(6, awaitOutput(decoder).value);
    }

    @Test
    public void onlyOneInputIsOutAndNoneWhenThePoolIsEmpty() throws Exception {
        Object input = decoder.dequeueInputBuffer();
        // Only one input buffer may be out at a time, so a second dequeue before queueing the
        // first throws.
        assertThrows(IllegalStateException.class, decoder::dequeueInputBuffer);
        decoder.queueInputBuffer((MediaBuffer) input);
        awaitOutput(decoder);
        queue(decoder, 2, 0, 0);
        awaitOutput(decoder);
        // Both outputs are held, so the next two inputs stay queued and the pool is empty.
        queue(decoder, 3, 0, 0);
        queue(decoder, 4, 0, 0);
        assertNull(decoder.dequeueInputBuffer());
    }

    @Test
    public void inputsBeforeTheStartTimeAreDecodedButNeverComeOut() throws Exception {
        decoder.setOutputStartTimeUs(1000);
        queue(decoder, 1, 900, 0);
        queue(decoder, 2, 1000, 0);
        // The 900 µs input is before the 1000 µs start, so the first output is the second input, 2
        // doubled to 4.
        LibraryExample.Doubled output = awaitOutput(decoder);
        assertEquals(4, output.value);
        assertNull(decoder.dequeueOutputBuffer());
    }

    @Test
    public void aFlushDropsPendingOutputsAndResetsTheNextDecode() throws Exception {
        queue(decoder, 1, 0, 0);
        // Polls up to 100 times at 10 ms until the output is queued, so the flush below meets a
        // pending output.
        for (int tries = 0; tries < 100 && pendingOutputs() == 0; tries++) {
            Thread.sleep(10);
        }
        assertEquals(1, pendingOutputs());
        decoder.flush();
        assertNull(decoder.dequeueOutputBuffer());
        queue(decoder, 2, 0, 0);
        LibraryExample.Doubled afterFlush = awaitOutput(decoder);
        assertEquals(4, afterFlush.value);
        // Only the first output after a flush has reset set; the next one, below, has it cleared.
        assertTrue(afterFlush.reset);
        afterFlush.release();
        queue(decoder, 3, 0, 0);
        assertFalse(awaitOutput(decoder).reset);
    }

    @Test
    public void anEndOfStreamInputComesOutCarryingOnlyThatFlag() throws Exception {
        queue(decoder, 5, 77, MediaCodec.BUFFER_FLAG_END_OF_STREAM | 134217728);
        LibraryExample.Doubled output = awaitOutput(decoder);
        assertTrue(output.hasFlag(MediaCodec.BUFFER_FLAG_END_OF_STREAM));
        assertFalse(output.hasFlag(134217728));
        // The end-of-stream output drops the input's value 5, its time 77 and the other flag.
        assertEquals(0, output.value);
        assertEquals(0, output.timeUs);
    }

    @Test
    public void aDecodeErrorIsThrownByTheNextCall() throws Exception {
        // A value of -1 makes the decode fail, and the failure surfaces from awaitOutput and again
        // from dequeueInputBuffer.
        queue(decoder, -1, 0, 0);
        assertThrows(DecodeException.class, () -> awaitOutput(decoder));
        assertThrows(DecodeException.class, decoder::dequeueInputBuffer);
    }

    @Test
    public void releaseEndsTheThread() {
        // The After method releases again, so a second release must not throw.
        decoder.release();
        assertFalse(decoder.decodeThread.isAlive());
    }
}
