/*
 * Reads and writes an IndexedPayload as a tagged struct: id 1 is a map from string keys to
 * IndexEntry structs, id 2 a list of Item structs and id 3 a string label. Read walks the field
 * headers until type 0, skipping unknown ids and mismatched types, and then validates without any
 * required-field check. Write validates first and emits indexes whenever it is non-null, while
 * items and label also need their set flag.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MapListStandardScheme extends StandardSchemeBase {
    public void read(Protocol prot, IndexedPayload obj) throws SerializationException {
        prot.readStructBegin();

        while(true) {
            FieldHeader schemeField = prot.readFieldBegin();
            if (schemeField.type == 0) {
                prot.readStructEnd();
                obj.validate();
                return;
            }

            switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 13) {
                        MapHeader mapHeader = prot.readMapBegin();
                        // The capacity is twice the entry count, so with the default load factor
                        // the map never resizes while it fills. For example, 5 entries give
                        // capacity 10, which rounds up to 16 with room for 12.
                        obj.indexes = new HashMap<String, IndexEntry>(2 * mapHeader.size);

                        // Each entry is a string key followed by an IndexEntry that reads itself.
                        // A repeated key overwrites the earlier value, so the map can end up
                        // smaller than the header count.
                        for(int i = 0; i < mapHeader.size; ++i) {
                            String key = prot.readString();
                            IndexEntry value = new IndexEntry();
                            value.read(prot);
                            obj.indexes.put(key, value);
                        }

                        prot.readMapEnd();
                        obj.setIndexesIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 15) {
                        ListHeader listHeader = prot.readListBegin();
                        // Items are presized from the count and appended in stream order, which
                        // keeps the order that write used.
                        obj.items = new ArrayList<Item>(listHeader.size);

                        for(int i = 0; i < listHeader.size; ++i) {
                            Item item = new Item();
                            item.read(prot);
                            obj.items.add(item);
                        }

                        prot.readListEnd();
                        obj.setItemsIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 11) {
                        obj.label = prot.readString();
                        obj.setLabelIsSet(true);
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
        read(prot, (IndexedPayload) struct);
    }

    public void write(Protocol oprot, IndexedPayload struct) throws SerializationException {
        struct.validate();
        oprot.writeStructBegin(IndexedPayload.STRUCT_DESC);
        if (struct.indexes != null) {
            oprot.writeFieldBegin(IndexedPayload.INDEXES_FIELD_DESC);
            // The header records key type 11, value type 12 and the entry count, which matches the
            // key-then-struct pairs written below.
            oprot.writeMapBegin(new MapHeader((byte)11, (byte)12, struct.indexes.size()));

            // Entries go out in the HashMap's iteration order, which is not tied to insertion
            // order.
            for(Map.Entry<String, IndexEntry> entry : struct.indexes.entrySet()) {
                oprot.writeString(entry.getKey());
                entry.getValue().write(oprot);
            }

            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }

        if (struct.items != null && struct.isSetItems()) {
            oprot.writeFieldBegin(IndexedPayload.ITEMS_FIELD_DESC);
            oprot.writeListBegin(new ListHeader((byte)12, struct.items.size()));

            for(Item item : struct.items) {
                item.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }

        if (struct.label != null && struct.isSetLabel()) {
            oprot.writeFieldBegin(IndexedPayload.LABEL_FIELD_DESC);
            oprot.writeString(struct.label);
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void write(Protocol oprot, Payload struct) throws SerializationException {
        write(oprot, (IndexedPayload) struct);
    }
}
