/*
 * Consumes one value of a given wire type through the protocol's read calls and discards it. A
 * reader calls it on a field it does not take, which keeps it aligned on the stream.
 */
package app.codec;

/**
 * Reads past one value of the given wire type, so a reader can pass over a field it does not take.
 */
class SkipUtil {
    static void skip(Protocol prot, byte type) throws CodecException {
        switch (type) {
            case 4:
                prot.readDouble();
                break;
            case 8:
                prot.readI32();
                break;
            case 10:
                prot.readI64();
                break;
            case 11:
                prot.readString();
                break;
            // A struct is skipped field by field until the stop header; a field may itself be a
            // struct, map or list, and recursion handles it.
            case 12:
                prot.readStructBegin();
                while (true) {
                    FieldHeader field = prot.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(prot, field.type);
                    prot.readFieldEnd();
                }
                prot.readStructEnd();
                break;
            case 13:
                MapHeader map = prot.readMapBegin();
                // Each entry is read as key then value, size times; a size of 0 consumes only the
                // header.
                for (int i = 0; i < map.size; ++i) {
                    skip(prot, map.keyType);
                    skip(prot, map.valueType);
                }
                prot.readMapEnd();
                break;
            case 15:
                ListHeader list = prot.readListBegin();
                for (int i = 0; i < list.size; ++i) {
                    skip(prot, list.elemType);
                }
                prot.readListEnd();
                break;
            // Type 0 and any unlisted code end the skip with a CodecException, because the length
            // of such a value is unknown.
            default:
                throw new CodecException("unknown wire type " + type, null);
        }
    }
}
