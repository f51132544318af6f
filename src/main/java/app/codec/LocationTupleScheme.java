/*
 * Encodes a LocationPayload in tuple form as lat, lng and ts, in fixed order with no headers or
 * presence bits. It reads them back in the same order and marks each field set.
 */
package app.codec;

class LocationTupleScheme extends TupleSchemeBase {

    public void write(Protocol prot, LocationPayload obj) throws CodecException {
        TupleProtocol oprot = (TupleProtocol)prot;
        // There are no presence bits, so all three fields are written whatever their set flags
        // say.
        oprot.writeDouble(obj.lat);
        oprot.writeDouble(obj.lng);
        oprot.writeI64(obj.ts);
    }

    @Override
    public void write(Protocol prot, Payload struct) throws CodecException {
        write(prot, (LocationPayload) struct);
    }

    public void read(Protocol prot, LocationPayload obj) throws CodecException {
        TupleProtocol iprot = (TupleProtocol)prot;
        obj.lat = iprot.readDouble();
        obj.setLatIsSet(true);
        obj.lng = iprot.readDouble();
        obj.setLngIsSet(true);
        obj.ts = iprot.readI64();
        obj.setTsIsSet(true);
    }

    @Override
    public void read(Protocol prot, Payload struct) throws CodecException {
        read(prot, (LocationPayload) struct);
    }
}
