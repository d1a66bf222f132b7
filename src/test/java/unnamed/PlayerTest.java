/*
 * Drives the player channel through Dart with an activity attached and checks the replies and the
 * events sent back. In the replies the player state is 0 when stopped, 1 when playing and 2 when
 * paused. Media are played by Robolectric's MediaPlayer and last Dart.MEDIUM_DURATION_MS, and the
 * microphone delivers a tone in real time. Each test makes a new Dart, and with it a new plug-in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Dart dart = new Dart(line -> { }, true);

    /**
     * Reaches through the handler's slots to the MediaPlayer behind a slot, so that a test can
     * read the volumes Robolectric's shadow records.
     */
    private MediaPlayer mediaPlayer(int slotNo) {
        return ((PlayerSlot) FlutterSoundHandler.playerInstance.slots.get(slotNo)).player.wrapper.mediaPlayer;
    }

    private long position(int slotNo) {
        // getProgress replies with a map, and its "position" entry is a Long in ms.
        return (Long) ((Map<?, ?>) dart.call("player", "getProgress", "slotNo", slotNo).value).get("position");
    }

    @Test
    public void playsAFileThroughItsControls() throws Exception {
        dart.call("player", "openPlayer", "slotNo", 0);
        dart.call("player", "setSubscriptionDuration", "slotNo", 0, "duration", 100);
        assertEquals(1, dart.call("player", "startPlayer", "slotNo", 0, "fromURI", "/song.mp3").value);
        // With updates every 100 ms, waiting 250 ms gives exactly two updateProgress events, at
        // 100 and 200 ms.
        dart.waitMs(250);
        assertEquals(2, dart.sent("updateProgress").size());
        long playedBeforePause = position(0);

        assertEquals(2, dart.call("player", "pausePlayer", "slotNo", 0).value);
        // While paused no update is sent and the position stays where it was.
        dart.waitMs(300);
        assertEquals(2, dart.sent("updateProgress").size());
        assertEquals(playedBeforePause, position(0));
        assertEquals(1, dart.call("player", "resumePlayer", "slotNo", 0).value);
        dart.waitMs(100);
        assertTrue(position(0) > playedBeforePause);

        dart.call("player", "seekToPlayer", "slotNo", 0, "duration", 3000);
        assertEquals(3000, position(0));
        // Volume 0.8 with pan -0.5 is expected to leave the left channel at 0.8 and scale the
        // right by 1 + pan, giving 0.8 × 0.5 = 0.4.
        dart.call("player", "setVolumePan", "slotNo", 0, "volume", 0.8, "pan", -0.5);
        assertEquals(0.8f, shadowOf(mediaPlayer(0)).getLeftVolume(), 1e-6);
        assertEquals(0.4f, shadowOf(mediaPlayer(0)).getRightVolume(), 1e-6);
        assertEquals(1, dart.call("player", "setSpeed", "slotNo", 0, "speed", 1.5).value);

        assertEquals(0, dart.call("player", "stopPlayer", "slotNo", 0).value);
        assertEquals(1, dart.sent("stopPlayerCompleted").size());
    }

    @Test
    public void volumeSetBeforeStartAppliesWhenPlaybackStarts() {
        dart.call("player", "openPlayer", "slotNo", 0);
        // The volume is set before anything plays and is expected on the MediaPlayer once
        // startPlayer creates it.
        dart.call("player", "setVolume", "slotNo", 0, "volume", 0.3);
        dart.call("player", "startPlayer", "slotNo", 0, "fromURI", "/song.mp3");
        assertEquals(0.3f, shadowOf(mediaPlayer(0)).getLeftVolume(), 1e-6);
        assertEquals(0.3f, shadowOf(mediaPlayer(0)).getRightVolume(), 1e-6);
    }

    @Test
    public void aStreamTakesFedSamplesAndAMediumRefusesThem() {
        dart.call("player", "openPlayer", "slotNo", 1);
        // codec 6 with no source starts a stream that is fed samples. Each feed replies with how
        // much it took: 4 bytes, 3 Int16 samples, 2 floats.
        dart.call("player", "startPlayer", "slotNo", 1, "codec", 6, "sampleRate", 16000, "numChannels", 1);
        assertEquals(4, dart.call("player", "feed", "slotNo", 1, "data", new byte[] {1, 2, 3, 4}).value);
        assertEquals(3, dart.call("player", "feedInt16", "slotNo", 1, "data", new ArrayList<>(List.of(1, 2, 3))).value);
        assertEquals(2, dart.call("player", "feedFloat32", "slotNo", 1, "data", new ArrayList<>(List.of(0.5, -0.5))).value);

        // Restarting the same slot from a file makes the next feed answer with ERR_UNKNOWN.
        dart.call("player", "startPlayer", "slotNo", 1, "fromURI", "/song.mp3");
        assertEquals("ERR_UNKNOWN", dart.call("player", "feed", "slotNo", 1, "data", new byte[] {1, 2}).code);
    }

    @Test
    public void playsTheMicrophoneUntilStopped() throws Exception {
        dart.call("player", "openPlayer", "slotNo", 0);
        assertEquals(1, dart.call("player", "startPlayerFromMic", "slotNo", 0, "sampleRate", 16000).value);
        // The wait passes in real time too, so the microphone thread has audio to deliver.
        dart.waitMs(800);
        assertTrue(position(0) > 0);
        assertEquals(0, dart.call("player", "stopPlayer", "slotNo", 0).value);
    }

    @Test
    public void aMediumThatEndsStopsThePlayer() throws Exception {
        dart.call("player", "openPlayer", "slotNo", 0);
        // A data buffer is started and the slot is then closed. startPlayer on the closed slot
        // must still play from a file.
        dart.call("player", "startPlayer", "slotNo", 0, "fromDataBuffer", new byte[] {'R', 'I', 'F', 'F'});
        dart.call("player", "closePlayer", "slotNo", 0);
        dart.call("player", "startPlayer", "slotNo", 0, "fromURI", "/song.mp3");
        // Ten ms past the medium's 5000 ms end, the player is back at state 0 and
        // audioPlayerFinished has been sent once. This test takes over 5 s of real time.
        dart.waitMs(Dart.MEDIUM_DURATION_MS + 10);
        assertEquals(0, dart.call("player", "getPlayerState", "slotNo", 0).value);
        assertEquals(1, dart.sent("audioPlayerFinished").size());
    }

    @Test
    public void answersQueriesAndRefusals() {
        dart.call("player", "openPlayer", "slotNo", 0);
        assertEquals(true, dart.call("player", "isDecoderSupported", "slotNo", 0, "codec", 6).value);
        assertEquals(false, dart.call("player", "isDecoderSupported", "slotNo", 0, "codec", 19).value);
        // Reply.error joins the message and the details, so this is ERR_UNKNOWN with "Pause
        // failure" as details, given because nothing is playing.
        assertEquals("ERR_UNKNOWN (Pause failure)", dart.call("player", "pausePlayer", "slotNo", 0).value);
        assertEquals("ERR_UNKNOWN (Resume failure)", dart.call("player", "resumePlayer", "slotNo", 0).value);
        // setVolume with no volume argument is refused with ERR_UNKNOWN.
        assertEquals("ERR_UNKNOWN", dart.call("player", "setVolume", "slotNo", 0).code);
        assertEquals(0, dart.call("player", "setLogLevel", "slotNo", 0).value);
    }
}
