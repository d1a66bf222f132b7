/*
 * Connects player, recorder and background-service handlers to Dart over named method channels.
 * The background channel is set up as soon as the engine attaches. The player and recorder
 * channels wait for an activity and use the binding saved at engine attach, so onAttachedToEngine
 * must run first.
 */
package unnamed;

import java.util.ArrayList;

public class FlutterSoundPlugin implements EngineAttachable, ActivityAttachable {
    public EngineBinding binding;

    public FlutterSoundPlugin() {
    }

    @Override
    public final void onAttachedToEngine(EngineBinding flutterPluginBinding) {
        binding = flutterPluginBinding;
        // The handler is given this plugin and the fixed index 18.
        new NamedChannel(flutterPluginBinding.messenger, "xyz.canardoux.flutter_sound_bgservice").setHandler(new IndexedHandler(this, 18));
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
    }

    @Override
    public final void onAttachedToActivity(ActivityBinding activityPluginBinding) {
        registerChannels();
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {

    }

    @Override
    public final void onDetachedFromActivity() {

    }

    public final void registerChannels() {
        // Publishes the application context through AppGlobals.
        AppGlobals.context = binding.applicationContext;
        Messenger playerMessenger = binding.messenger;
        // Both managers live for the whole process and are created only once. A later activity
        // attach reuses them, keeps their existing items and only replaces their channel.
        if (FlutterSoundHandler.playerInstance == null) {
            FlutterSoundHandler.playerInstance = new FlutterSoundHandler(0);
        }
        NamedChannel playerChannel = new NamedChannel(playerMessenger, "xyz.canardoux.flutter_sound_player");
        MethodChannelPlugin player = FlutterSoundHandler.playerInstance;
        if (player.slots == null) {
            player.slots = new ArrayList<>();
        }
        player.channel = playerChannel;
        playerChannel.setHandler(FlutterSoundHandler.playerInstance);
        Messenger recorderMessenger = this.binding.messenger;
        if (FlutterSoundHandler.recorderInstance == null) {
            FlutterSoundHandler.recorderInstance = new FlutterSoundHandler(1);
        }
        NamedChannel recorderChannel = new NamedChannel(recorderMessenger, "xyz.canardoux.flutter_sound_recorder");
        MethodChannelPlugin recorder = FlutterSoundHandler.recorderInstance;
        if (recorder.slots == null) {
            recorder.slots = new ArrayList<>();
        }
        recorder.channel = recorderChannel;
        recorderChannel.setHandler(FlutterSoundHandler.recorderInstance);
    }
}
