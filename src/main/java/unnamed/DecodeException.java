/*
 * A decode error, raised on the decode thread and thrown to the client's next call.
 */
package unnamed;

public class DecodeException extends Exception {
    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
