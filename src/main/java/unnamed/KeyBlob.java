/*
 * Keeps the full key array while passing a copy of only its first 25 bytes to EncodedKey. getBytes
 * returns the full array.
 */
package unnamed;

import java.util.Arrays;

public final class KeyBlob extends EncodedKey {
    public final byte[] bytes;

    public KeyBlob(byte[] keyMaterial) {
        super(Arrays.copyOfRange(keyMaterial, 0, 25));
        this.bytes = keyMaterial;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
