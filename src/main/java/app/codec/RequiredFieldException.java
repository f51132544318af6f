/*
 * Carries only a message and no cause; MapLongPayload.validate throws it when version is null.
 */
package app.codec;

/**
 * A required field missing on read, or not present when validate() runs.
 */
public class RequiredFieldException extends CodecException {
    public RequiredFieldException(String message) {
        super(message, null);
    }
}
