/*
 * Checks how the plug-in's channels come up and answer. Without an activity, the player channel
 * answers "not implemented" until bgservice start registers it. With an activity, an unknown
 * method, a slot never opened and resetPlugin each get their expected reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    @Test
    public void bgserviceRegistersTheChannelsForAnEngineWithNoActivity() {
        Dart dart = new Dart(line -> { }, false);
        // With no activity and before bgservice start, the player channel does not handle
        // openPlayer.
        assertEquals("not implemented", dart.call("player", "openPlayer", "slotNo", 0).kind);

        assertEquals("success", dart.call("bgservice", "start").kind);

        Dart.Reply opened = dart.call("player", "openPlayer", "slotNo", 0);
        assertEquals(0, opened.value);
        Dart.Sent event = dart.sent("openPlayerCompleted").get(0);
        assertEquals("player", event.channel);
        assertEquals(0, event.arguments.get("slotNo"));
        // openRecorder replies with the method's own name.
        assertEquals("openRecorder", dart.call("recorder", "openRecorder", "slotNo", 0).value);
    }

    @Test
    public void channelsAnswerUnknownMethodsMissingSlotsAndReset() {
        Dart dart = new Dart(line -> { }, true);
        dart.call("player", "openPlayer", "slotNo", 1);
        assertEquals("not implemented", dart.call("player", "noSuchMethod", "slotNo", 1).kind);
        // Slot 0 was never opened on either channel, so both calls end in an error.
        assertEquals("error", dart.call("player", "getPlayerState", "slotNo", 0).kind);
        assertEquals("error", dart.call("recorder", "stopRecorder", "slotNo", 0).kind);

        assertEquals("success", dart.call("player", "startPlayer", "slotNo", 1, "fromURI", "/a.mp3").kind);
        assertEquals("success", dart.call("player", "resetPlugin").kind);
        // resetPlugin empties the slots, so slot 1, which was playing, answers with an error
        // afterwards.
        assertTrue(FlutterSoundHandler.playerInstance.slots.isEmpty());
        assertEquals("error", dart.call("player", "getPlayerState", "slotNo", 1).kind);
    }
}
