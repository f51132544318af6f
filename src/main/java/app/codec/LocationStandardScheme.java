/*
 * Reads and writes a LocationPayload as a tagged struct of lat and lng doubles (ids 1 and 2) and a
 * ts long (id 3). Read dispatches on field id and skips unknown ids or mismatched types. After the
 * end marker it checks lat, lng and ts in that order and throws RequiredFieldException for the
 * first one never set, and only then runs validate. Write validates and then emits all three
 * fields unconditionally.
 */
package app.codec;

class LocationStandardScheme extends StandardSchemeBase {
    public void read(Protocol prot, LocationPayload obj) throws SerializationException {
        prot.readStructBegin();

        while(true) {
            FieldHeader schemeField = prot.readFieldBegin();
            if (schemeField.type == 0) {
                prot.readStructEnd();
                // Presence is judged only by the set flags flipped in the loop, so a field sent
                // with the wrong type is skipped and still counts as missing here.
                if (!obj.isSetLat()) {
                    throw new RequiredFieldException("Required field 'lat' was not found in serialized data! Struct: " + this.toString());
                }

                if (!obj.isSetLng()) {
                    throw new RequiredFieldException("Required field 'lng' was not found in serialized data! Struct: " + this.toString());
                }

                if (!obj.isSetTs()) {
                    throw new RequiredFieldException("Required field 'ts' was not found in serialized data! Struct: " + this.toString());
                }

                obj.validate();
                return;
            }

            switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 4) {
                        // Only a field of type 4 is read as a double, and lng below uses the same
                        // check.
                        obj.lat = prot.readDouble();
                        obj.setLatIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 4) {
                        obj.lng = prot.readDouble();
                        obj.setLngIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 10) {
                        obj.ts = prot.readI64();
                        obj.setTsIsSet(true);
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
        read(prot, (LocationPayload) struct);
    }

    /**
     * Unlike read, write does not consult the set flags: lat, lng and ts are written from whatever
     * values the struct holds.
     */
    public void write(Protocol oprot, LocationPayload struct) throws CodecException {
        struct.validate();
        oprot.writeStructBegin(LocationPayload.STRUCT_DESC);
        oprot.writeFieldBegin(LocationPayload.LAT_FIELD_DESC);
        oprot.writeDouble(struct.lat);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(LocationPayload.LNG_FIELD_DESC);
        oprot.writeDouble(struct.lng);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(LocationPayload.TS_FIELD_DESC);
        oprot.writeI64(struct.ts);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void write(Protocol oprot, Payload struct) throws CodecException {
        write(oprot, (LocationPayload) struct);
    }
}
