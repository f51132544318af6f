/*
 * Holds a string-keyed map of IndexEntry (type 13, id 1), a list of Item (type 15, id 2) and a
 * label string (id 3). The map-and-list scheme factories read and write it. Each field counts as
 * set exactly when it is non-null. setXIsSet(true) leaves a field unchanged; only false clears it.
 */
package app.codec;

import java.util.List;
import java.util.Map;

public class IndexedPayload extends Payload {
    static final StructDesc STRUCT_DESC = new StructDesc("IndexedPayload");
    static final FieldDesc INDEXES_FIELD_DESC = new FieldDesc("indexes", (byte)13, (short)1);
    static final FieldDesc ITEMS_FIELD_DESC = new FieldDesc("items", (byte)15, (short)2);
    static final FieldDesc LABEL_FIELD_DESC = new FieldDesc("label", (byte)11, (short)3);

    public Map<String, IndexEntry> indexes;
    public List<Item> items;
    public String label;

    public IndexedPayload() {
        super(new MapListSchemeFactory(), new MapListTupleSchemeFactory());
    }

    public boolean isSetIndexes() {
        return indexes != null;
    }

    public void setIndexesIsSet(boolean set) {
        if (!set) {
            indexes = null;
        }
    }

    public boolean isSetItems() {
        return items != null;
    }

    public void setItemsIsSet(boolean set) {
        if (!set) {
            items = null;
        }
    }

    public boolean isSetLabel() {
        return label != null;
    }

    public void setLabelIsSet(boolean set) {
        if (!set) {
            label = null;
        }
    }
}
