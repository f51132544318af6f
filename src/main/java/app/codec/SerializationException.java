/*
 * Checked base type; Payload.read, Payload.write and every Scheme declare it, so callers can catch
 * this one type.
 */
package app.codec;

/**
 * Root of the codec's exceptions: anything that stops a payload from being read or written.
 */
public class SerializationException extends Exception {
    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
