/*
 * Maps the positions of an enumeration that the Dart side sends to the codes used here, and back:
 * a code is its position plus one. Also keeps the one table of codecs.
 */
package unnamed;

import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.OutputFormat;

import java.util.function.Predicate;

public final class CodecMapper {
    private CodecMapper() {
    }

    /** The n codes of an enumeration, in position order. */
    public static int[] mapValues(int n) {
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** The position of a code. */
    public static int indexOf(int code) {
        return code - 1;
    }

    /**
     * The codec enumeration, in position order: the output format and encoder with which
     * MediaRecorder records it (-1 where the recorder writes PCM itself or cannot record it),
     * whether the recorder records it and whether the player plays it.
     */
    public enum Codec {
        DEFAULT(OutputFormat.DEFAULT, AudioEncoder.DEFAULT, true, true),
        AAC_ADTS(OutputFormat.AAC_ADTS, AudioEncoder.AAC, true, true),
        AAC_MP4(OutputFormat.MPEG_4, AudioEncoder.AAC, true, true),
        AMR_NB(OutputFormat.AMR_NB, AudioEncoder.AMR_NB, true, true),
        AMR_WB(OutputFormat.AMR_WB, AudioEncoder.AMR_WB, true, true),
        OPUS_OGG(OutputFormat.OGG, AudioEncoder.OPUS, true, true),
        PCM16(-1, -1, true, true),
        PCM16_WAV(-1, -1, true, true),
        OPUS_WEBM(OutputFormat.WEBM, AudioEncoder.OPUS, true, true),
        VORBIS_WEBM(OutputFormat.WEBM, AudioEncoder.VORBIS, true, true),
        VORBIS_OGG(-1, -1, false, true),
        MP3(-1, -1, false, true),
        FLAC(-1, -1, false, true),
        PCM8_WAV(-1, -1, false, true),
        PCM8(-1, -1, false, false),
        PCM_FLOAT32(-1, -1, false, false),
        PCM_FLOAT32_WAV(-1, -1, false, false),
        PCM16_AIFF(-1, -1, false, false),
        PCM16_CAF(-1, -1, false, false),
        OPUS_CAF(-1, -1, false, false);

        public final int outputFormat;
        public final int audioEncoder;
        public final boolean recorded;
        public final boolean played;

        Codec(int outputFormat, int audioEncoder, boolean recorded, boolean played) {
            this.outputFormat = outputFormat;
            this.audioEncoder = audioEncoder;
            this.recorded = recorded;
            this.played = played;
        }

        public static Codec of(int code) {
            return values()[indexOf(code)];
        }

        /** One column of the table, per codec position. */
        public static boolean[] column(Predicate<Codec> test) {
            Codec[] codecs = values();
            boolean[] column = new boolean[codecs.length];
            for (Codec codec : codecs) {
                column[codec.ordinal()] = test.test(codec);
            }
            return column;
        }
    }
}
