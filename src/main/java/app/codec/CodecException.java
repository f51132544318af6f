/*
 * Checked subtype of SerializationException for encoding faults; StreamProtocol wraps each
 * IOException in it as the cause.
 */
package app.codec;

/**
 * A fault of the encoding itself: a stream that fails or ends early, or a wire type no scheme knows.
 */
public class CodecException extends SerializationException {
    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
