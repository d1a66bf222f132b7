/*
 * Abstract base of a key in encoded form: keeps the bytes given to its constructor and returns
 * them from getBytes.
 */
package unnamed;

public abstract class EncodedKey {
    private final byte[] encoded;

    protected EncodedKey(byte[] encoded) {
        this.encoded = encoded;
    }

    public byte[] getBytes() {
        return encoded;
    }
}
