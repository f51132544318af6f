/*
 * Immutable descriptor handed to writeFieldBegin; StreamProtocol writes only its type and id,
 * three bytes.
 */
package app.codec;

/**
 * A payload's field: its name, wire type and id. Only the type and id go on the wire.
 */
public class FieldDesc {
    public final String name;
    public final byte type;
    public final short id;

    public FieldDesc(String name, byte type, short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }
}
