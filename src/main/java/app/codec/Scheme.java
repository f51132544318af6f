/*
 * A scheme's read must make the same protocol calls, in the same order, as its write.
 */
package app.codec;

/**
 * Reads or writes one kind of payload in one form.
 */
interface Scheme {
    void read(Protocol prot, Payload struct) throws SerializationException;

    void write(Protocol prot, Payload struct) throws SerializationException;
}
