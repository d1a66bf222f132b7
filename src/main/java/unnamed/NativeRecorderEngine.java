/*
 * Records through the platform's MediaRecorder to the path, with the output format and encoder
 * that the codec table gives.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;

public final class NativeRecorderEngine extends RecorderEngine {
    private MediaRecorder mediaRecorder;

    @Override
    public void start(int numChannels, boolean interleaved, int sampleRate, int bitRate, int bufferSize, int codec,
            String path, int audioSource, boolean noiseSuppression, boolean echoCancellation, RecorderCore recorder) throws IOException {
        // Codes map to table rows by position. The arguments interleaved, bufferSize,
        // noiseSuppression, echoCancellation and recorder are not used here.
        CodecMapper.Codec format = CodecMapper.Codec.of(codec);
        mediaRecorder = new MediaRecorder(AppGlobals.context);
        // MediaRecorder needs this order: the source before the output format, the format before
        // the encoder, and all the setters before prepare and start.
        mediaRecorder.setAudioSource(audioSource);
        mediaRecorder.setOutputFormat(format.outputFormat);
        mediaRecorder.setAudioEncoder(format.audioEncoder);
        mediaRecorder.setAudioChannels(numChannels);
        mediaRecorder.setAudioSamplingRate(sampleRate);
        mediaRecorder.setAudioEncodingBitRate(bitRate);
        mediaRecorder.setOutputFile(path);
        mediaRecorder.prepare();
        mediaRecorder.start();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void pause() {
        mediaRecorder.pause();
    }

    @Override
    public void resume() {
        mediaRecorder.resume();
    }

    @Override
    public void stop() {
        // release runs in finally, so the recorder is freed even when stop throws, and the
        // exception still reaches the caller.
        try {
            mediaRecorder.stop();
        } finally {
            mediaRecorder.release();
        }
    }

    @Override
    public int peakAmplitude() {
        // MediaRecorder returns the largest amplitude sampled since its previous call.
        return mediaRecorder.getMaxAmplitude();
    }
}
