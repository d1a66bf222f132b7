/*
 * A PlayerEngine that plays the microphone live: its own thread reads AudioRecord and writes what
 * it reads to the engine's PCM stream until stopped.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public final class MicPlayerEngine extends PlayerEngine {
    private AudioRecord microphone;
    private Thread pump;
    private volatile boolean running;

    public MicPlayerEngine(PlayerCore player) {
        super(player);
    }

    /** Starts reading the microphone in 16-bit PCM and playing it; codec and path are not used. */
    public void start(int codec, String path, int sampleRate, int numChannels, int bufferSize, PlayerCore player) {
        int channelMask = numChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int size = Math.max(bufferSize, AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT));
        microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, size);
        if (microphone.getState() != AudioRecord.STATE_INITIALIZED) {
            microphone.release();
            throw new IllegalStateException("the microphone could not be opened");
        }
        playStream(sampleRate, numChannels, bufferSize);
        microphone.startRecording();
        running = true;
        pump = new Thread(() -> {
            byte[] buffer = new byte[size];
            while (running) {
                int read = microphone.read(buffer, 0, buffer.length);
                if (read > 0) {
                    track.write(buffer, 0, read);
                }
            }
        }, "MicPlayerEngine");
        pump.start();
    }

    @Override
    void stop() {
        running = false;
        try {
            pump.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        microphone.stop();
        microphone.release();
        super.stop();
    }
}
