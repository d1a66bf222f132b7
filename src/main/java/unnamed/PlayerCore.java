/*
 * One player: plays a medium or a PCM stream through a PlayerEngine, keeps its state (1 stopped,
 * 2 playing, 3 paused), and sends progress to the Dart side while playing. Volume, pan, speed and
 * a seek set before playback starts apply when it does; -1 means unset.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

public final class PlayerCore {
    public static int nextSlotId;
    /** Per codec position: whether this player can play it. */
    public static final boolean[] decoderSupport = CodecMapper.Codec.column(codec -> codec.played);

    public final PlayerSlot emitter;
    public PlayerEngine wrapper;
    public int slotId;
    public double volume = -1;
    public double pan = -1;
    public double speed = -1;
    public long position = -1;
    public long subscriptionDuration;
    private int status = 1;
    private Handler progress;

    public PlayerCore(PlayerSlot slot) {
        this.emitter = slot;
    }

    public int state() {
        return status;
    }

    /**
     * Plays uri, or dataBuffer through a temporary file, with MediaPlayer; with neither, opens a
     * PCM stream for the feed calls. What played before stops first.
     */
    public boolean startPlayer(int codec, String uri, byte[] dataBuffer, int numChannels, boolean interleaved, int sampleRate, int bufferSize) throws IOException {
        stopPlayer();
        PlayerEngine engine = new PlayerEngine(this);
        if (dataBuffer != null) {
            File file = File.createTempFile("player", null, AppGlobals.context.getCacheDir());
            Files.write(file.toPath(), dataBuffer);
            uri = file.getPath();
        }
        if (uri != null) {
            engine.playMedium(uri);
        } else {
            engine.playStream(sampleRate, numChannels, bufferSize);
        }
        wrapper = engine;
        onPlayerStarted();
        return true;
    }

    /** The engine has started: applies what was set before, starts progress and says so. */
    public void onPlayerStarted() {
        status = 2;
        if (volume != -1) {
            applyVolume(pan == -1 ? 0 : pan);
        }
        if (speed != -1) {
            wrapper.setSpeed((float) speed);
        }
        if (position >= 0) {
            wrapper.seekTo(position);
            position = -1;
        }
        updateSubscription(subscriptionDuration);
        emitter.sendEvent("startPlayerCompleted", true, wrapper.duration());
    }

    public boolean pausePlayer() {
        if (status != 2) {
            return false;
        }
        wrapper.pause();
        status = 3;
        updateSubscription(0);
        return true;
    }

    public boolean resumePlayer() {
        if (status != 3) {
            return false;
        }
        wrapper.resume();
        status = 2;
        updateSubscription(subscriptionDuration);
        return true;
    }

    public void stopPlayer() {
        updateSubscription(0);
        if (wrapper != null) {
            wrapper.stop();
            wrapper = null;
        }
        status = 1;
    }

    public void seekTo(long ms) {
        if (wrapper != null) {
            wrapper.seekTo(ms);
        } else {
            position = ms;
        }
    }

    public void setVolume(double volume) {
        this.volume = volume;
        applyVolume(pan == -1 ? 0 : pan);
    }

    /** pan from -1 (left only) to 1 (right only) sets the left and right volumes. */
    public void setVolumePan(double volume, double pan) {
        this.volume = volume;
        this.pan = pan;
        applyVolume(pan);
    }

    private void applyVolume(double pan) {
        if (wrapper != null) {
            wrapper.setVolume((float) (volume * Math.min(1, 1 - pan)), (float) (volume * Math.min(1, 1 + pan)));
        }
    }

    public void setSpeed(double speed) {
        this.speed = speed;
        if (wrapper != null) {
            wrapper.setSpeed((float) speed);
        }
    }

    /** While playing, sends the position and duration every ms; 0 or less sends none. */
    public void updateSubscription(long ms) {
        if (progress != null) {
            progress.removeCallbacksAndMessages(null);
        }
        progress = status != 2 ? null : EventEmitter.repeat(ms, () -> {
            HashMap<String, Object> arg = new HashMap<>();
            arg.put("position", wrapper.position());
            arg.put("duration", wrapper.duration());
            emitter.sendEvent("updateProgress", true, arg);
        });
    }

    public void logError(String message) {
        emitter.log(Log.ERROR, message);
    }
}
