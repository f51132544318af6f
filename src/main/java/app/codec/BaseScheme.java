/*
 * Field-tagged read skips one whole struct value (type 12) through SkipUtil and drops every field
 * in it. Write emits only begin, the stop marker and end. Under a TupleProtocol both calls do
 * nothing, so the struct takes no bytes.
 */
package app.codec;

/**
 * Scheme of the nested structs that have no fields of their own: in the field-tagged form an
 * empty struct, whose incoming fields are all skipped; in the tuple form nothing at all.
 */
class BaseScheme implements Scheme {
    @Override
    public void read(Protocol prot, Payload struct) throws SerializationException {
        if (!(prot instanceof TupleProtocol)) {
            SkipUtil.skip(prot, (byte)12);
        }
    }

    @Override
    public void write(Protocol prot, Payload struct) throws SerializationException {
        if (!(prot instanceof TupleProtocol)) {
            prot.writeStructBegin(new StructDesc(struct.getClass().getSimpleName()));
            prot.writeFieldStop();
            prot.writeStructEnd();
        }
    }
}
