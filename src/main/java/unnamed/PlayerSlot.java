/*
 * The slot of one player on the player channel.
 */
package unnamed;

public final class PlayerSlot extends EventEmitter {
    public PlayerCore player;

    public int playerStatus() {
        return CodecMapper.indexOf(player.state());
    }

    @Override
    public int state() {
        return playerStatus();
    }

    @Override
    FlutterSoundHandler handler() {
        return FlutterSoundHandler.playerInstance;
    }
}
