package app.codec;

import java.util.BitSet;

/**
 * Tuple order is ts, a two-bit presence set, then name if bit 0 is set and value if bit 1 is set.
 * Read must mirror this exactly.
 */
class RecordTupleScheme extends TupleSchemeBase {

    public void write(Protocol prot, RecordPayload obj) throws SerializationException {
        TupleProtocol oprot = (TupleProtocol)prot;
        oprot.writeI64(obj.ts);
        // one bit per optional field that follows
        BitSet optionals = new BitSet();
        if (obj.isSetName()) {
            optionals.set(0);
        }

        if (obj.isSetValue()) {
            optionals.set(1);
        }

        oprot.writeBitSet(optionals, 2);
        if (obj.isSetName()) {
            oprot.writeString(obj.name);
        }

        if (obj.isSetValue()) {
            oprot.writeString(obj.value);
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
        BitSet incoming = iprot.readBitSet(2);
        if (incoming.get(0)) {
            obj.name = iprot.readString();
            obj.setNameIsSet(true);
        }

        if (incoming.get(1)) {
            obj.value = iprot.readString();
            obj.setValueIsSet(true);
        }

    }

    @Override
    public void read(Protocol prot, Payload struct) throws SerializationException {
        read(prot, (RecordPayload) struct);
    }
}
