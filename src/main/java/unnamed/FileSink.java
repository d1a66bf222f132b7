/*
 * Records PCM through the platform's AudioRecord on its own thread: to the path (a WAV file for
 * the WAV codec, raw PCM otherwise) or, with no path, to the Dart side through its emitter as the
 * data arrives. Data read while paused is dropped.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class FileSink extends RecorderEngine {
    /**
     * These are the bytes before the PCM data: 12 for the RIFF head, 24 for the fmt chunk and 8
     * for the data chunk head. stop patches the sizes at offsets 4 and 40.
     */
    private static final int WAV_HEADER_SIZE = 44;
    /** The AudioFormat encoding that the AudioRecord reads in; 16-bit PCM is what is written. */
    private final int audioFormat;
    /**
     * This is volatile because pause and resume write it from the caller's thread while the reader
     * thread checks it on every pass; running and peak are volatile for the same reason.
     */
    private volatile boolean paused;
    public EventEmitter emitter;
    private AudioRecord record;
    private RandomAccessFile file;
    private boolean wav;
    private Thread reader;
    private volatile boolean running;
    /**
     * This is the largest absolute 16-bit sample since peakAmplitude last read it. The reader only
     * raises it, and peakAmplitude sets it back to 0.
     */
    private volatile int peak;

    public FileSink(int audioFormat, boolean paused) {
        this.audioFormat = audioFormat;
        this.paused = paused;
    }

    @Override
    public void start(int numChannels, boolean interleaved, int sampleRate, int bitRate, int bufferSize, int codec,
            String path, int audioSource, boolean noiseSuppression, boolean echoCancellation, RecorderCore recorder) throws IOException {
        int channelMask = numChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // The AudioRecord buffer is at least the platform minimum, and the reader reads chunks of
        // this same size. For example, a bufferSize of 1024 with a minimum of 3840 gives 3840 for
        // both.
        int size = Math.max(bufferSize, AudioRecord.getMinBufferSize(sampleRate, channelMask, audioFormat));
        record = new AudioRecord(audioSource, sampleRate, channelMask, audioFormat, size);
        // A source that fails to open is released before the throw, so no file is opened and no
        // thread is started.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("the audio source could not be opened");
        }
        // Each effect attaches to the record's audio session, and only when it is requested and
        // the device reports it available.
        if (noiseSuppression && NoiseSuppressor.isAvailable()) {
            NoiseSuppressor.create(record.getAudioSessionId()).setEnabled(true);
        }
        if (echoCancellation && AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler.create(record.getAudioSessionId()).setEnabled(true);
        }
        if (path != null) {
            file = new RandomAccessFile(path, "rw");
            // Truncating drops any earlier content, so nothing from an older file remains past the
            // new recording.
            file.setLength(0);
            wav = CodecMapper.Codec.of(codec) == CodecMapper.Codec.PCM16_WAV;
            if (wav) {
                // The header is written first with zero sizes, because the data length is only
                // known when stop runs.
                file.write(wavHeader(sampleRate, numChannels));
            }
        }
        record.startRecording();
        startTime = SystemClock.elapsedRealtime();
        // running is set before the thread starts, so the reader's first check sees true.
        running = true;
        reader = new Thread(() -> read(size), "FileSink");
        reader.start();
    }

    private void read(int size) {
        byte[] buffer = new byte[size];
        try {
            while (running) {
                int count = record.read(buffer, 0, buffer.length);
                // A read that returns zero or an error code is skipped, and so is data read while
                // paused. The loop still calls read on the next pass.
                if (count <= 0 || paused) {
                    continue;
                }
                // Each pair of bytes is a little-endian sample: the low byte is masked and the
                // high byte keeps its sign. For example, 0x00 then 0x80 gives -32768, whose
                // absolute value as an int is 32768. An odd trailing byte is not counted.
                for (int i = 0; i + 1 < count; i += 2) {
                    peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                }
                // With a file, the bytes are appended after any header. With no file, each chunk
                // is copied to its exact length and sent as a recordingData event.
                if (file != null) {
                    file.write(buffer, 0, count);
                } else {
                    emitter.sendEvent("recordingData", true, Arrays.copyOf(buffer, count));
                }
            }
        } catch (IOException e) {
            // An I/O error ends the reader loop, but the record keeps running until stop.
            emitter.log(Log.ERROR, "recording stopped: " + e.getMessage());
        }
    }

    /** A WAV header for 16-bit PCM; its sizes are filled in when recording stops. */
    private static byte[] wavHeader(int sampleRate, int numChannels) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The fmt fields are format 1 (PCM), the channel count, the sample rate, the byte rate
        // (rate × channels × 2), the block align (channels × 2) and 16 bits. For example, 44100 Hz
        // stereo gives 176400 and 4.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) numChannels).putInt(sampleRate)
                .putInt(sampleRate * numChannels * 2).putShort((short) (numChannels * 2)).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        return header.array();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void stop() {
        // Clearing running and then joining waits for the reader's current read to return before
        // the record is stopped and released.
        running = false;
        try {
            reader.join();
        } catch (InterruptedException e) {
            // This restores the interrupt flag that join cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        record.stop();
        record.release();
        if (file != null) {
            try {
                if (wav) {
                    // reverseBytes turns writeInt's big-endian order into WAV's little-endian
                    // order. For example, a file length of 88244 gives a dataSize of 88200 and a
                    // RIFF size of 88236.
                    int dataSize = (int) file.length() - WAV_HEADER_SIZE;
                    file.seek(4);
                    file.writeInt(Integer.reverseBytes(dataSize + WAV_HEADER_SIZE - 8));
                    file.seek(40);
                    file.writeInt(Integer.reverseBytes(dataSize));
                }
                file.close();
            } catch (IOException e) {
                emitter.log(Log.ERROR, "recording not closed: " + e.getMessage());
            }
        }
    }

    @Override
    public int peakAmplitude() {
        // Each call returns the peak since the previous call, or 0 when nothing was read in
        // between.
        int result = peak;
        peak = 0;
        return result;
    }
}
