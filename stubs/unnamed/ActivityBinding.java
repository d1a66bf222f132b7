/*
 * Stand-in for the engine's plug-in API: the binding handed to a plug-in when an activity attaches.
 */
package unnamed;

public final class ActivityBinding {
}
