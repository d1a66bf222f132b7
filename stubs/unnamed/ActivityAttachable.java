/*
 * Stand-in for the engine's plug-in API: what a plug-in implements to follow the activity that the
 * engine runs in.
 */
package unnamed;

public interface ActivityAttachable {
    void onAttachedToActivity(ActivityBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityBinding binding);

    void onDetachedFromActivity();
}
