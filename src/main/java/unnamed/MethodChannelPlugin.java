/*
 * Base of a channel's handler: the channel and the slots open on it, indexed by slotNo.
 */
package unnamed;

import java.util.ArrayList;

public abstract class MethodChannelPlugin {
    public ArrayList<EventEmitter> slots;
    public NamedChannel channel;

    /**
     * The slot at the request's slotNo, or null. The list grows with empty entries up to slotNo,
     * so that opening a slot can set it in place.
     */
    public final EventEmitter getSlot(MethodCallRequest request) {
        int slotNo = (Integer) request.argument("slotNo");
        while (slots.size() <= slotNo) {
            slots.add(null);
        }
        return slots.get(slotNo);
    }

    /** Stops every player and recorder open on this channel and forgets all slots. */
    public final void resetPlugin(MethodCallRequest request, MethodResult result) {
        for (EventEmitter slot : slots) {
            if (slot instanceof PlayerSlot) {
                ((PlayerSlot) slot).player.stopPlayer();
            } else if (slot instanceof RecorderSlot) {
                ((RecorderSlot) slot).recorder.resetEngine();
            }
        }
        slots.clear();
        result.success(0);
    }
}
