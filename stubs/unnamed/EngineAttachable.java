/*
 * Stand-in for the engine's plug-in API: what a plug-in implements to be told when the engine
 * attaches it and detaches it.
 */
package unnamed;

public interface EngineAttachable {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
