/*
 * Serves the background-service channel for a FlutterSoundPlugin. Index 18 registers the player
 * and recorder channels, for an engine that runs with no activity.
 */
package unnamed;

public final class IndexedHandler implements MethodCallHandler {
    public final FlutterSoundPlugin plugin;
    public final int index;

    public IndexedHandler(FlutterSoundPlugin plugin, int index) {
        this.plugin = plugin;
        this.index = index;
    }

    @Override
    public void onMethodCall(MethodCallRequest request, MethodResult result) {
        if (index == 18) {
            plugin.registerChannels();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
