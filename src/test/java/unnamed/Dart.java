/*
 * Plays the engine's and the Dart side's part for the plug-in, under Robolectric: attaches
 * FlutterSoundPlugin as the engine does, makes calls on its channels, keeps the calls that the
 * plug-in sends back, and lets time pass on the main looper. It also does the device's part that
 * Robolectric leaves open: how long each medium plays, and a microphone that delivers a tone in
 * real time.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

final class Dart {
    static final String CHANNEL_PREFIX = "xyz.canardoux.flutter_sound_";
    /** How long every medium plays, as the device's media decoder would say. */
    static final int MEDIUM_DURATION_MS = 5000;

    /** A call that the plug-in sent to the Dart side. */
    static final class Sent {
        final String channel;
        final String method;
        final Map<?, ?> arguments;

        Sent(String channel, MethodCallRequest call) {
            this.channel = channel.substring(CHANNEL_PREFIX.length());
            this.method = call.method;
            this.arguments = (Map<?, ?>) call.arguments;
        }

        @Override
        public String toString() {
            return "<- " + channel + " " + method + " " + format(arguments);
        }
    }

    /** The reply to one call. */
    static final class Reply implements MethodResult {
        String kind;
        Object value;
        String code;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            kind = "error";
            this.code = code;
            value = message + " (" + details + ")";
        }

        @Override
        public void notImplemented() {
            kind = "not implemented";
        }

        @Override
        public String toString() {
            return "-> " + kind + (code != null ? " " + code : "") + (value != null ? " " + format(value) : "");
        }
    }

    final List<Sent> received = new ArrayList<>();
    private final Messenger messenger;

    /**
     * Attaches a new plug-in, and an activity when withActivity. Robolectric keeps static fields
     * from one test to the next, so the handlers of an earlier engine are dropped first.
     */
    Dart(Consumer<String> out, boolean withActivity) {
        FlutterSoundHandler.playerInstance = null;
        FlutterSoundHandler.recorderInstance = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIUM_DURATION_MS, 0));
        ShadowAudioRecord.setSourceProvider(Dart::microphone);
        messenger = new Messenger((channel, call, callback) -> {
            Sent sent = new Sent(channel, call);
            received.add(sent);
            out.accept(sent.toString());
        });
        FlutterSoundPlugin plugin = new FlutterSoundPlugin();
        plugin.onAttachedToEngine(new EngineBinding(RuntimeEnvironment.getApplication(), messenger));
        if (withActivity) {
            plugin.onAttachedToActivity(new ActivityBinding());
        }
    }

    /** Calls method on the channel (player, recorder or bgservice) with name, value pairs. */
    Reply call(String channel, String method, Object... nameValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            arguments.put((String) nameValues[i], nameValues[i + 1]);
        }
        Reply reply = new Reply();
        messenger.call(CHANNEL_PREFIX + channel, new MethodCallRequest(method, arguments), reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** Lets ms pass, on the main looper and in real time for the threads that read audio. */
    void waitMs(long ms) throws InterruptedException {
        for (long step = 10; ms > 0; ms -= step) {
            Thread.sleep(Math.min(step, ms));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms)));
        }
    }

    /** The calls received with that method, in order. */
    List<Sent> sent(String method) {
        List<Sent> found = new ArrayList<>();
        for (Sent sent : received) {
            if (sent.method.equals(method)) {
                found.add(sent);
            }
        }
        return found;
    }

    static String format(Object value) {
        if (value instanceof byte[]) {
            return "byte[" + ((byte[]) value).length + "]";
        }
        if (value instanceof Map) {
            StringBuilder text = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                text.append(text.length() > 1 ? ", " : "").append(entry.getKey()).append('=').append(format(entry.getValue()));
            }
            return text.append('}').toString();
        }
        return String.valueOf(value);
    }

    /** A microphone that reads a 440 Hz tone at the record's rate, taking as long as a device. */
    private static ShadowAudioRecord.AudioRecordSource microphone(AudioRecord record) {
        int frameBytes = 2 * record.getChannelCount();
        int rate = record.getSampleRate();
        return new ShadowAudioRecord.AudioRecordSource() {
            private long frame;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / frameBytes * 1000L / rate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame++ / (frameBytes / 2)) / rate));
                    data[i] = (byte) sample;
                    data[i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        };
    }
}
