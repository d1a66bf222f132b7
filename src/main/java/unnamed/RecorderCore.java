/*
 * One recorder: the engine it records through, its status (1 stopped, 2 paused, 3 recording),
 * the paused time, and the progress updates it sends to the Dart side while recording.
 */
package unnamed;

import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;

public final class RecorderCore {
    /** Per codec position: recorded through MediaRecorder rather than as PCM. */
    public static final boolean[] nativeCodecs = CodecMapper.Codec.column(codec -> codec.outputFormat >= 0);
    /** Per codec position: whether this recorder can record it. */
    public static final boolean[] encoderSupport = CodecMapper.Codec.column(codec -> codec.recorded);

    public final RecorderSlot emitter;
    /**
     * Per audio-source position, the MediaRecorder.AudioSource to record from; the positions with
     * no source of their own on this platform record from the default one.
     */
    public final int[] encoderFormats = {
        AudioSource.DEFAULT, AudioSource.MIC, AudioSource.VOICE_UPLINK, AudioSource.VOICE_DOWNLINK,
        AudioSource.VOICE_CALL, AudioSource.CAMCORDER, AudioSource.VOICE_RECOGNITION,
        AudioSource.VOICE_COMMUNICATION, AudioSource.REMOTE_SUBMIX, AudioSource.UNPROCESSED,
        AudioSource.VOICE_PERFORMANCE, AudioSource.DEFAULT, AudioSource.DEFAULT, AudioSource.DEFAULT,
    };
    public String path;
    public RecorderEngine engine;
    public int status = 1;
    /** The paused time in total, in ms. */
    public long elapsed;
    public long pauseStart = -1;
    /** The main-looper handler that runs the progress updates. */
    public Handler handler;
    public long subscriptionDuration;

    public RecorderCore(RecorderSlot slot) {
        this.emitter = slot;
    }

    /** Ends the progress updates, stops and releases the engine; the status is then stopped. */
    public void resetEngine() {
        updateSubscription(0);
        if (engine != null) {
            engine.stop();
            engine = null;
        }
        status = 1;
    }

    /**
     * Every ms, sends the recorded duration (the time since the start less the paused time) and
     * the peak level in dB; 0 or less sends none.
     */
    public void updateSubscription(long ms) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RecorderEngine recording = engine;
        handler = recording == null ? null : EventEmitter.repeat(ms, () -> {
            HashMap<String, Object> arg = new HashMap<>();
            arg.put("duration", SystemClock.elapsedRealtime() - recording.startTime - elapsed);
            int peak = recording.peakAmplitude();
            arg.put("dbPeakLevel", peak > 0 ? 20 * Math.log10(peak) : 0.0);
            emitter.sendEvent("updateRecorderProgress", true, arg);
        });
    }
}
