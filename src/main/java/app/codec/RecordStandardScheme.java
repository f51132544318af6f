/*
 * Reads and writes a RecordPayload as a tagged struct with a string name (id 1), a long ts (id 2)
 * and a string value (id 3). Read loops until a type 0 header and skips unknown ids and mismatched
 * types. It then throws RequiredFieldException if ts was never set, and only after that validates.
 * Write validates first and always emits ts, adds name only when it is non-null and set, and adds
 * value whenever it is non-null.
 */
package app.codec;

class RecordStandardScheme extends StandardSchemeBase {
    public void read(Protocol prot, RecordPayload obj) throws SerializationException {
        prot.readStructBegin();

        while(true) {
            FieldHeader schemeField = prot.readFieldBegin();
            if (schemeField.type == 0) {
                prot.readStructEnd();
                // ts is the only field checked here, so a record with neither name nor value still
                // passes as long as ts arrived with type 10.
                if (!obj.isSetTs()) {
                    throw new RequiredFieldException("Required field 'ts' was not found in serialized data! Struct: " + this.toString());
                }

                obj.validate();
                return;
            }

            switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 11) {
                        obj.name = prot.readString();
                        obj.setNameIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 10) {
                        obj.ts = prot.readI64();
                        obj.setTsIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 11) {
                        obj.value = prot.readString();
                        obj.setValueIsSet(true);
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
        read(prot, (RecordPayload) struct);
    }

    public void write(Protocol oprot, RecordPayload struct) throws SerializationException {
        struct.validate();
        oprot.writeStructBegin(RecordPayload.STRUCT_DESC);
        // name needs both a value and its set flag, while value below is written when it is
        // non-null alone.
        if (struct.name != null && struct.isSetName()) {
            oprot.writeFieldBegin(RecordPayload.NAME_FIELD_DESC);
            oprot.writeString(struct.name);
            oprot.writeFieldEnd();
        }

        // ts has no guard and is written on every call.
        oprot.writeFieldBegin(RecordPayload.TS_FIELD_DESC);
        oprot.writeI64(struct.ts);
        oprot.writeFieldEnd();
        if (struct.value != null) {
            oprot.writeFieldBegin(RecordPayload.VALUE_FIELD_DESC);
            oprot.writeString(struct.value);
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void write(Protocol oprot, Payload struct) throws SerializationException {
        write(oprot, (RecordPayload) struct);
    }
}
