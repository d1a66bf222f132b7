/*
 * What a recorder records through. The progress updates read startTime and peakAmplitude.
 */
package unnamed;

public abstract class RecorderEngine {
    /** SystemClock.elapsedRealtime() when recording started. */
    public long startTime;

    public abstract void start(int numChannels, boolean interleaved, int sampleRate, int bitRate, int bufferSize, int codec,
            String path, int audioSource, boolean noiseSuppression, boolean echoCancellation, RecorderCore recorder) throws Exception;

    public abstract void pause();

    public abstract void resume();

    /** Stops recording and releases what the engine holds. */
    public abstract void stop();

    /** The highest amplitude since the last call, from 0 to 32767. */
    public abstract int peakAmplitude();
}
