/*
 * The slot of one recorder on the recorder channel.
 */
package unnamed;

public final class RecorderSlot extends EventEmitter {
    public RecorderCore recorder;

    @Override
    public int state() {
        return CodecMapper.indexOf(recorder.status);
    }

    @Override
    FlutterSoundHandler handler() {
        return FlutterSoundHandler.recorderInstance;
    }
}
