/*
 * Reads and writes a MapLongPayload as a tagged struct: id 1 is a map from string keys to
 * RecordPayload structs, id 2 an int timestamp and id 3 a string version. Read loops over field
 * headers until type 0. It then requires version and throws RequiredFieldException if it was never
 * set, while timestamp and records go unchecked. Write validates first, emits records and version
 * only when non-null, and always writes timestamp.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

class MapLongStandardScheme extends StandardSchemeBase {
    public void read(Protocol prot, MapLongPayload obj) throws SerializationException {
        prot.readStructBegin();

        while(true) {
            FieldHeader schemeField = prot.readFieldBegin();
            if (schemeField.type == 0) {
                prot.readStructEnd();
                // Only the set flag counts, so a version sent under a non-string type is skipped
                // and then reported missing here.
                if (!obj.isSetVersion()) {
                    throw new RequiredFieldException("Required field 'version' was not found in serialized data! Struct: " + this.toString());
                }

                obj.validate();
                return;
            }

            switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 13) {
                        MapHeader mapHeader = prot.readMapBegin();
                        // Each value is a RecordPayload that reads itself from the same protocol.
                        // Duplicate keys keep the last value, and capacity 2 * size keeps the fill
                        // free of resizes.
                        obj.records = new HashMap<String, RecordPayload>(2 * mapHeader.size);

                        for(int i = 0; i < mapHeader.size; ++i) {
                            String key = prot.readString();
                            RecordPayload value = new RecordPayload();
                            value.read(prot);
                            obj.records.put(key, value);
                        }

                        prot.readMapEnd();
                        obj.setRecordsIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 8) {
                        // The timestamp is read only under type 8, as a 32-bit int via readI32.
                        obj.timestamp = prot.readI32();
                        obj.setTimestampIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 11) {
                        obj.version = prot.readString();
                        obj.setVersionIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                default:
                    SkipUtil.skip(prot, schemeField.type);
            }

            prot.readFieldEnd();
        }
    }

    @Override
    public void read(Protocol prot, Payload struct) throws SerializationException {
        read(prot, (MapLongPayload) struct);
    }

    public void write(Protocol oprot, MapLongPayload struct) throws SerializationException {
        struct.validate();
        oprot.writeStructBegin(MapLongPayload.STRUCT_DESC);
        if (struct.records != null) {
            oprot.writeFieldBegin(MapLongPayload.RECORDS_FIELD_DESC);
            // The header gives key type 11, value type 12 and the entry count, and entries follow
            // in the map's iteration order.
            oprot.writeMapBegin(new MapHeader((byte)11, (byte)12, struct.records.size()));

            for(Map.Entry<String, RecordPayload> entry : struct.records.entrySet()) {
                oprot.writeString(entry.getKey());
                entry.getValue().write(oprot);
            }

            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }

        // timestamp has no null or set check, so it reaches the stream on every call even if it
        // was never assigned.
        oprot.writeFieldBegin(MapLongPayload.TIMESTAMP_FIELD_DESC);
        oprot.writeI32(struct.timestamp);
        oprot.writeFieldEnd();
        if (struct.version != null) {
            oprot.writeFieldBegin(MapLongPayload.VERSION_FIELD_DESC);
            oprot.writeString(struct.version);
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void write(Protocol oprot, Payload struct) throws SerializationException {
        write(oprot, (MapLongPayload) struct);
    }
}
