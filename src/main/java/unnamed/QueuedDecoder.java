/*
 * Runs decoding on its own thread, fed through fixed pools of input and output buffers, with all
 * shared state guarded by one lock object. A client takes a free input buffer, fills it and queues
 * it. The decode loop waits until there is both a queued input and a free output, decodes outside
 * the lock, then queues the output for the client or drops it. The client takes outputs with
 * dequeueOutputBuffer and returns them through releaseOutputBuffer, which wakes the loop again. A
 * flush discards pending work and makes the next decode reset; a decode error is stored and
 * rethrown to later client calls.
 */
package unnamed;

import android.media.MediaCodec;

import java.util.ArrayDeque;

public abstract class QueuedDecoder implements BufferDecoder {
    public final DecodeThread decodeThread;
    public final Object lock = new Object();
    /**
     * Used as a stack: the first availableInputBufferCount slots hold free buffers, so a pop reads
     * index count-1 and a push writes index count.
     */
    public final DecodeInputBuffer[] availableInputBuffers;
    public final DecodeOutputBuffer[] availableOutputBuffers;
    public int availableInputBufferCount;
    public int availableOutputBufferCount;
    public final ArrayDeque<DecodeInputBuffer> queuedInputBuffers;
    public final ArrayDeque<DecodeOutputBuffer> queuedOutputBuffers;
    public DecodeInputBuffer currentInputBuffer;
    public DecodeException exception;
    public boolean flushed;
    public boolean released;
    public long startTimeUs;

    public QueuedDecoder(DecodeInputBuffer[] availableInputBuffers, DecodeOutputBuffer[] availableOutputBuffers) {
        // This value means no start time is set; while it holds, decodeNextBuffer marks nothing as
        // skipped.
        startTimeUs = -9223372036854775807L;
        queuedInputBuffers = new ArrayDeque<>();
        queuedOutputBuffers = new ArrayDeque<>();
        this.availableInputBuffers = availableInputBuffers;
        availableInputBufferCount = availableInputBuffers.length;
        for (int i = 0; i < availableInputBufferCount; i++) {
            this.availableInputBuffers[i] = createInputBuffer();
        }
        this.availableOutputBuffers = availableOutputBuffers;
        availableOutputBufferCount = availableOutputBuffers.length;
        for (int i = 0; i < availableOutputBufferCount; i++) {
            this.availableOutputBuffers[i] = createOutputBuffer();
        }
        // The thread starts only after both pools are filled, so it never sees an empty slot.
        decodeThread = new DecodeThread(this);
        decodeThread.start();
    }

    public abstract DecodeInputBuffer createInputBuffer();

    public abstract DecodeOutputBuffer createOutputBuffer();

    public abstract DecodeException createUnexpectedException(Throwable error);

    public abstract DecodeException decodeBuffer(
            DecodeInputBuffer inputBuffer, DecodeOutputBuffer outputBuffer, boolean reset);

    @Override
    public final void setOutputStartTimeUs(long outputStartTimeUs) {
        synchronized (lock) {
            // Allowed only while every input buffer is back in the pool, or after a flush that no
            // decode has consumed yet.
            Checks.checkState(availableInputBufferCount == availableInputBuffers.length || flushed);
            this.startTimeUs = outputStartTimeUs;
        }
    }

    @Override
    public final Object dequeueInputBuffer() throws DecodeException {
        synchronized (lock) {
            maybeThrowException();
            // Only one input buffer may be out with the client at a time; it must be queued or
            // flushed before another is taken.
            Checks.checkState(currentInputBuffer == null);
            // Returns null instead of blocking when every buffer is queued or held.
            if (availableInputBufferCount == 0) {
                return null;
            }
            DecodeInputBuffer inputBuffer = availableInputBuffers[--availableInputBufferCount];
            currentInputBuffer = inputBuffer;
            return inputBuffer;
        }
    }

    @Override
    public final void queueInputBuffer(MediaBuffer inputBuffer) throws DecodeException {
        submitInputBuffer((DecodeInputBuffer) inputBuffer);
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            // Makes the next decodeNextBuffer pass reset true, and makes a decode already running
            // release its output instead of queuing it.
            flushed = true;

            // Flush the input buffer currently being filled.
            if (currentInputBuffer != null) {
                currentInputBuffer.clear();
                availableInputBuffers[availableInputBufferCount++] = currentInputBuffer;
                currentInputBuffer = null;
            }

            // Flush the input buffers queued for decoding.
            while (!queuedInputBuffers.isEmpty()) {
                DecodeInputBuffer removed = queuedInputBuffers.removeFirst();
                removed.clear();
                availableInputBuffers[availableInputBufferCount++] = removed;
            }

            // Flush the output buffers that have been decoded but not yet released.
            while (!queuedOutputBuffers.isEmpty()) {
                queuedOutputBuffers.removeFirst().release();
            }
        }
    }

    public final boolean decodeNextBuffer() throws InterruptedException {
        DecodeInputBuffer inputBuffer;
        DecodeOutputBuffer outputBuffer;
        boolean resetDecoder;
        synchronized (lock) {
            // Re-checks the condition after every wake-up. A release ends the wait even when work
            // is still pending.
            while (!released && (queuedInputBuffers.isEmpty() || availableOutputBufferCount == 0)) {
                lock.wait();
            }
            if (released) {
                return false;
            }
            inputBuffer = queuedInputBuffers.removeFirst();
            outputBuffer = availableOutputBuffers[--availableOutputBufferCount];
            // Read and cleared under the lock, so exactly one decode after a flush gets the reset.
            resetDecoder = flushed;
            flushed = false;
        }
        // An end-of-stream input is not decoded; only that flag is carried to the output.
        if (inputBuffer.hasFlag(MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            outputBuffer.addFlag(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            outputBuffer.timeUs = inputBuffer.timeUs;
            if (inputBuffer.hasFlag(134217728)) {
                outputBuffer.addFlag(134217728);
            }
            long timeUs = inputBuffer.timeUs;
            boolean skip;
            // Read under the lock because setOutputStartTimeUs may change it from the client
            // thread. With startTimeUs 1000, an input at 900 is decoded but marked skipped, while
            // one at 1000 is kept.
            synchronized (lock) {
                // Buffers before the output start time are decoded but not output.
                skip = startTimeUs != -9223372036854775807L && timeUs < startTimeUs;
            }
            if (skip) {
                outputBuffer.skipped = true;
            }
            DecodeException ret = null;
            // Runtime exceptions and out-of-memory errors from the subclass are wrapped, so they
            // surface the same way as a returned DecodeException.
            try {
                ret = decodeBuffer(inputBuffer, outputBuffer, resetDecoder);
            } catch (RuntimeException e) {
                ret = createUnexpectedException(e);
            } catch (OutOfMemoryError e) {
                ret = createUnexpectedException(e);
            }
            if (ret != null) {
                synchronized (lock) {
                    // The next dequeue or queue call on the client side rethrows this; nothing in
                    // this class clears it.
                    exception = ret;
                }
                return false;
            }
        }
        synchronized (lock) {
            // A flush during decoding means this output belongs to discarded data, so it is
            // released rather than queued.
            if (flushed) {
                outputBuffer.release();
            } else if (outputBuffer.skipped) {
                outputBuffer.release();
            } else {
                queuedOutputBuffers.addLast(outputBuffer);
            }
            inputBuffer.clear();
            // The input goes back to the pool only after decoding, so the client cannot refill it
            // while the decoder reads it.
            availableInputBuffers[availableInputBufferCount++] = inputBuffer;
        }
        return true;
    }

    @Override
    public final DecodeOutputBuffer dequeueOutputBuffer() throws DecodeException {
        synchronized (lock) {
            maybeThrowException();
            if (!queuedOutputBuffers.isEmpty()) {
                return queuedOutputBuffers.removeFirst();
            }
            return null;
        }
    }

    public final void submitInputBuffer(DecodeInputBuffer inputBuffer) throws DecodeException {
        synchronized (lock) {
            maybeThrowException();
            // The buffer must be the one handed out by dequeueInputBuffer.
            Checks.checkArgument(inputBuffer == currentInputBuffer);
            queuedInputBuffers.addLast(inputBuffer);
            maybeNotifyDecodeLoop();
            currentInputBuffer = null;
        }
    }

    public final void releaseOutputBuffer(DecodeOutputBuffer outputBuffer) {
        synchronized (lock) {
            outputBuffer.clear();
            availableOutputBuffers[availableOutputBufferCount++] = outputBuffer;
            maybeNotifyDecodeLoop();
        }
    }

    private void maybeNotifyDecodeLoop() {
        // Notifies only when the loop's wait condition can now be false.
        if (!queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0) {
            lock.notify();
        }
    }

    @Override
    public final void release() {
        synchronized (lock) {
            released = true;
            // Wakes a waiting loop so it sees released and returns false.
            lock.notify();
        }
        try {
            // Blocks until the decode thread ends. An interrupt during the wait is restored on the
            // current thread rather than dropped.
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void maybeThrowException() throws DecodeException {
        if (exception != null) {
            throw exception;
        }
    }
}
