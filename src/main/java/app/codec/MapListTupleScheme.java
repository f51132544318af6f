/*
 * Encodes an IndexedPayload in tuple form. The indexes map always comes first as a count plus
 * key-value pairs, then a two-bit presence set for items and label, then whichever of those are
 * present. Read mirrors that sequence exactly and always marks indexes set.
 */
package app.codec;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map.Entry;

class MapListTupleScheme extends TupleSchemeBase {

    public void write(Protocol prot, IndexedPayload obj) throws SerializationException {
        TupleProtocol oprot = (TupleProtocol)prot;
        // indexes has no presence bit and is dereferenced on every call, so it must be non-null
        // here.
        oprot.writeI32(obj.indexes.size());
        for(Entry<String, IndexEntry> entry : obj.indexes.entrySet()) {
            oprot.writeString(entry.getKey());
            entry.getValue().write(oprot);
        }

        // one bit per optional field that follows
        BitSet optionals = new BitSet();
        if (obj.isSetItems()) {
            optionals.set(0);
        }

        if (obj.isSetLabel()) {
            optionals.set(1);
        }

        // Bit 0 marks items and bit 1 marks label. With only label set the bits read 10, and read
        // goes straight from the map to the label string.
        oprot.writeBitSet(optionals, 2);
        if (obj.isSetItems()) {
            oprot.writeI32(obj.items.size());
            for(Item item : obj.items) {
                item.write(oprot);
            }
        }

        if (obj.isSetLabel()) {
            oprot.writeString(obj.label);
        }

    }

    @Override
    public void write(Protocol prot, Payload struct) throws SerializationException {
        write(prot, (IndexedPayload) struct);
    }

    public void read(Protocol prot, IndexedPayload obj) throws SerializationException {
        TupleProtocol iprot = (TupleProtocol)prot;
        // Only the entry count is read, and the header is built locally with key type 11 and value
        // type 12 to carry it. Capacity 2 * size keeps the fill free of resizes.
        MapHeader mapHeader = new MapHeader((byte)11, (byte)12, iprot.readI32());
        obj.indexes = new HashMap<String, IndexEntry>(2 * mapHeader.size);

        for(int i = 0; i < mapHeader.size; ++i) {
            String key = iprot.readString();
            IndexEntry value = new IndexEntry();
            value.read(iprot);
            obj.indexes.put(key, value);
        }

        obj.setIndexesIsSet(true);
        BitSet incoming = iprot.readBitSet(2);
        if (incoming.get(0)) {
            ListHeader listHeader = new ListHeader((byte)12, iprot.readI32());
            obj.items = new ArrayList<Item>(listHeader.size);

            for(int i = 0; i < listHeader.size; ++i) {
                Item item = new Item();
                item.read(iprot);
                obj.items.add(item);
            }

            obj.setItemsIsSet(true);
        }

        if (incoming.get(1)) {
            obj.label = iprot.readString();
            obj.setLabelIsSet(true);
        }

    }

    @Override
    public void read(Protocol prot, Payload struct) throws SerializationException {
        read(prot, (IndexedPayload) struct);
    }
}
