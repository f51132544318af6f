/*
 * Immutable result of readFieldBegin; when type is 0, StreamProtocol sets the id to 0 and it
 * carries no meaning.
 */
package app.codec;

/**
 * What precedes a field on the wire; type 0 is the stop marker.
 */
public class FieldHeader {
    public final byte type;
    public final short id;

    public FieldHeader(byte type, short id) {
        this.type = type;
        this.id = id;
    }
}
