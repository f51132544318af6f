/*
 * Encodes a MapLongPayload in tuple form with no presence bits: the records map as a count and
 * key-value pairs, then timestamp, then version, all unconditional. Read consumes them in that
 * order and marks all three fields set.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map.Entry;

class MapLongTupleScheme extends TupleSchemeBase {

    public void write(Protocol prot, MapLongPayload obj) throws SerializationException {
        TupleProtocol oprot = (TupleProtocol)prot;
        // records is dereferenced unconditionally, so it must be non-null here.
        oprot.writeI32(obj.records.size());
        for(Entry<String, RecordPayload> entry : obj.records.entrySet()) {
            oprot.writeString(entry.getKey());
            entry.getValue().write(oprot);
        }

        oprot.writeI32(obj.timestamp);
        oprot.writeString(obj.version);
    }

    @Override
    public void write(Protocol prot, Payload struct) throws SerializationException {
        write(prot, (MapLongPayload) struct);
    }

    public void read(Protocol prot, MapLongPayload obj) throws SerializationException {
        TupleProtocol iprot = (TupleProtocol)prot;
        // The header only holds the count read from the stream, and the keys are strings and the
        // values RecordPayload structs read in turn.
        MapHeader mapHeader = new MapHeader((byte)11, (byte)12, iprot.readI32());
        obj.records = new HashMap<String, RecordPayload>(2 * mapHeader.size);

        for(int i = 0; i < mapHeader.size; ++i) {
            String key = iprot.readString();
            RecordPayload value = new RecordPayload();
            value.read(iprot);
            obj.records.put(key, value);
        }

        obj.setRecordsIsSet(true);
        obj.timestamp = iprot.readI32();
        obj.setTimestampIsSet(true);
        obj.version = iprot.readString();
        obj.setVersionIsSet(true);
    }

    @Override
    public void read(Protocol prot, Payload struct) throws SerializationException {
        read(prot, (MapLongPayload) struct);
    }
}
