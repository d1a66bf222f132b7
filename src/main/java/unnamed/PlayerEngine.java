/*
 * What a player plays through: a medium through MediaPlayer, or a PCM stream (16-bit, through
 * AudioTrack) that the feed calls fill. An engine that plays a medium refuses the feed calls.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.function.ToIntFunction;

public class PlayerEngine {
    final PlayerCore player;
    MediaPlayer mediaPlayer;
    AudioTrack track;

    public PlayerEngine(PlayerCore player) {
        this.player = player;
    }

    /** Plays the medium at path; when it ends, the player returns to stopped and says so. */
    void playMedium(String path) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.setOnCompletionListener(done -> {
            player.stopPlayer();
            player.emitter.sendEvent("audioPlayerFinished", true, player.emitter.playerStatus());
        });
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /** Opens and starts a 16-bit PCM stream. */
    void playStream(int sampleRate, int numChannels, int bufferSize) {
        int channelMask = numChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack.Builder()
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelMask)
                        .build())
                .setBufferSizeInBytes(Math.max(bufferSize, minSize))
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        track.play();
    }

    /** Writes 16-bit little-endian PCM bytes to the stream; returns the bytes written. */
    public int feed(byte[] data) {
        if (track == null) {
            throw new IllegalStateException("the player plays a medium, not a stream");
        }
        return track.write(data, 0, data.length);
    }

    /** Writes 16-bit samples; returns the samples written. */
    public int feedInt16(List<? extends Number> samples) {
        return feedSamples(samples, Number::shortValue);
    }

    /** Writes samples from -1 to 1, as 16-bit PCM; returns the samples written. */
    public int feedFloat32(List<? extends Number> samples) {
        return feedSamples(samples, sample -> (int) Math.round(Math.max(-1, Math.min(1, sample.doubleValue())) * Short.MAX_VALUE));
    }

    private int feedSamples(List<? extends Number> samples, ToIntFunction<Number> toPcm16) {
        ByteBuffer bytes = ByteBuffer.allocate(samples.size() * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (Number sample : samples) {
            bytes.putShort((short) toPcm16.applyAsInt(sample));
        }
        return feed(bytes.array()) / 2;
    }

    /** The position in ms: of the medium, or of the stream as far as it has played. */
    public long position() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return track.getPlaybackHeadPosition() * 1000L / track.getSampleRate();
    }

    /** The medium's duration in ms; a stream has none, 0. */
    public long duration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        } else {
            track.pause();
        }
    }

    void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            track.play();
        }
    }

    void seekTo(long ms) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) ms);
        }
    }

    void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        } else {
            track.setStereoVolume(left, right);
        }
    }

    void setSpeed(float speed) {
        PlaybackParams params = new PlaybackParams().setSpeed(speed);
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(params);
        } else {
            track.setPlaybackParams(params);
        }
    }

    /** Stops playing and releases the platform's player. */
    void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        } else {
            track.stop();
            track.release();
        }
    }
}
