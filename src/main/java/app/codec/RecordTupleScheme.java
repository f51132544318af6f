package app.codec;

import java.util.BitSet;

/**
 * Tuple order is ts, value, a one-bit presence set, then name if bit 0 is set. Read must mirror
 * this exactly.
 */
class RecordTupleScheme extends TupleSchemeBase {

    public void write(Protocol prot, RecordPayload obj) throws SerializationException {
        TupleProtocol oprot = (TupleProtocol)prot;
        oprot.writeI64(obj.ts);
        oprot.writeString(obj.value);
        // one bit per optional field that follows
        BitSet optionals = new BitSet();
        if (obj.isSetName()) {
            optionals.set(0);
        }

        oprot.writeBitSet(optionals, 1);
        if (obj.isSetName()) {
            oprot.writeString(obj.name);
        }

    }

    @Override
    public void write(Protocol prot, Payload struct) throws SerializationException {
        write(prot, (RecordPayload) struct);
    }

    public void read(Protocol prot, RecordPayload obj) throws SerializationException {
        TupleProtocol iprot = (TupleProtocol)prot;
        obj.ts = iprot.readI64();
        obj.setTsIsSet(true);
        obj.value = iprot.readString();
        obj.setValueIsSet(true);
        // Value is always read and marked set here, although the tagged form treats it as
        // optional.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
            obj.name = iprot.readString();
            obj.setNameIsSet(true);
        }

    }

    @Override
    public void read(Protocol prot, Payload struct) throws SerializationException {
        read(prot, (RecordPayload) struct);
    }
}
