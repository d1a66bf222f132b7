/*
 * Exercises the recorder channel through the Dart helper, calling methods by name with key-value
 * arguments and reading both the replies and the calls the plug-in sends back. The tests record a
 * WAV file and check its header and progress timing across a pause, drive an encoded codec through
 * a shadowed MediaRecorder, stream PCM with no path to the Dart side, and check queries and
 * refused starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    private final Dart dart = new Dart(line -> { }, true);

    /**
     * Sends a full startRecorder argument set; a null path turns toStream on, so data goes to the
     * Dart side instead of a file.
     */
    private Dart.Reply start(Object path, int codec) {
        return dart.call("recorder", "startRecorder", "slotNo", 0, "path", path, "codec", codec, "sampleRate", 16000,
                "numChannels", 1, "bitRate", 64000, "bufferSize", 3200, "audioSource", 1, "toStream", path == null,
                "interleaved", true, "enableNoiseSuppression", true, "enableEchoCancellation", true);
    }

    @Test
    public void recordsAWavFileLeavingPausesOutOfTheDuration() throws Exception {
        dart.call("recorder", "openRecorder", "slotNo", 0);
        dart.call("recorder", "setSubscriptionDuration", "slotNo", 0, "duration", 100);
        assertEquals("success", start("take.wav", 7).kind);
        // With 100 ms progress ticks, 350 ms recording, 1000 ms paused and 350 ms more gives 700
        // ms of recorded time, so no duration may exceed 700 and three ticks on each side of the
        // pause make six updates.
        dart.waitMs(350);
        dart.call("recorder", "pauseRecorder", "slotNo", 0);
        dart.waitMs(1000);
        dart.call("recorder", "resumeRecorder", "slotNo", 0);
        dart.waitMs(350);
        for (Dart.Sent progress : dart.sent("updateRecorderProgress")) {
            assertTrue((Long) ((Map<?, ?>) progress.arguments.get("arg")).get("duration") <= 700);
        }
        assertEquals(6, dart.sent("updateRecorderProgress").size());

        dart.call("recorder", "stopRecorder", "slotNo", 0);
        String path = (String) dart.sent("stopRecorderCompleted").get(0).arguments.get("arg");
        assertEquals(PathResolver.resolvePath("take.wav"), path);
        assertEquals(path, dart.call("recorder", "getRecordURL", "slotNo", 0, "path", "take.wav").value);
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size at offset 4 excludes the 8-byte chunk header, and the data size at offset
        // 40 equals the file length minus the 44-byte header.
        assertEquals(wav.capacity() - 8, wav.getInt(4));
        assertEquals(16000, wav.getInt(24));
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // Offset 60 is inside the sample data, so a nonzero value shows audio was written.
        assertTrue(wav.getShort(60) != 0);

        assertEquals(true, dart.call("recorder", "deleteRecord", "slotNo", 0, "path", "take.wav").value);
        // The first delete removes the file, so the second finds nothing and answers false.
        assertEquals(false, dart.call("recorder", "deleteRecord", "slotNo", 0, "path", "take.wav").value);
    }

    @Test
    public void anEncodedCodecRecordsThroughMediaRecorder() {
        dart.call("recorder", "openRecorder", "slotNo", 0);
        start("take.aac", 1);
        RecorderCore recorder = ((RecorderSlot) FlutterSoundHandler.recorderInstance.slots.get(0)).recorder;
        // Reads the private mediaRecorder field by reflection so Robolectric's shadow can report
        // its state, format and path.
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder.engine, "mediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.OutputFormat.AAC_ADTS, shadow.getOutputFormat());
        assertEquals(PathResolver.resolvePath("take.aac"), shadow.getOutputPath());
        dart.call("recorder", "stopRecorder", "slotNo", 0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    @Test
    public void pcmWithNoPathSendsItsDataToTheDartSide() throws Exception {
        dart.call("recorder", "openRecorder", "slotNo", 0);
        start(null, 6);
        dart.waitMs(600);
        dart.call("recorder", "stopRecorder", "slotNo", 0);
        // At least one recordingData call must arrive, carrying a non-empty byte array.
        assertTrue(dart.sent("recordingData").size() >= 1);
        assertTrue(((byte[]) dart.sent("recordingData").get(0).arguments.get("arg")).length > 0);
    }

    @Test
    public void answersQueriesAndRefusals() {
        dart.call("recorder", "openRecorder", "slotNo", 0);
        assertEquals(true, dart.call("recorder", "isEncoderSupported", "slotNo", 0, "codec", 6).value);
        assertEquals(false, dart.call("recorder", "isEncoderSupported", "slotNo", 0, "codec", 11).value);
        assertEquals("setSubscriptionDuration: 250",
                dart.call("recorder", "setSubscriptionDuration", "slotNo", 0, "duration", 250).value);
        // With no duration argument the reply still reports the last value set, 250.
        assertEquals("setSubscriptionDuration: 250", dart.call("recorder", "setSubscriptionDuration", "slotNo", 0).value);
        assertEquals("setLogLevel", dart.call("recorder", "setLogLevel", "slotNo", 0).value);
        assertEquals("closeRecorder", dart.call("recorder", "closeRecorder", "slotNo", 0).value);
        // After closing, a start with only a codec comes back as an error; the next one adds the
        // flags but no sample rate, channel count, bit rate or buffer size, and its code is
        // startRecorder, unlike the code error that NamedChannel sends when a handler throws.
        assertEquals("error", dart.call("recorder", "startRecorder", "slotNo", 0, "codec", 6).kind);
        assertEquals("startRecorder", dart.call("recorder", "startRecorder", "slotNo", 0, "codec", 6, "audioSource", 1,
                "toStream", true, "interleaved", true, "enableNoiseSuppression", false, "enableEchoCancellation", false).code);
    }
}
