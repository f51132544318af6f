/*
 * Holds name (string, id 1), ts (i64, id 2) and value (string, id 3), read and written by the
 * record scheme factories. The strings count as set when non-null. ts is a primitive with its own
 * flag, and assigning ts leaves that flag alone, so a writer also calls setTsIsSet(true).
 */
package app.codec;

public class RecordPayload extends Payload {
    static final StructDesc STRUCT_DESC = new StructDesc("RecordPayload");
    static final FieldDesc NAME_FIELD_DESC = new FieldDesc("name", (byte)11, (short)1);
    static final FieldDesc TS_FIELD_DESC = new FieldDesc("ts", (byte)10, (short)2);
    static final FieldDesc VALUE_FIELD_DESC = new FieldDesc("value", (byte)11, (short)3);

    public String name;
    /** Required. */
    public long ts;
    public String value;
    private boolean tsIsSet;

    public RecordPayload() {
        super(new RecordSchemeFactory(), new RecordTupleSchemeFactory());
    }

    public boolean isSetName() {
        return name != null;
    }

    public void setNameIsSet(boolean set) {
        if (!set) {
            name = null;
        }
    }

    public boolean isSetTs() {
        return tsIsSet;
    }

    public void setTsIsSet(boolean set) {
        tsIsSet = set;
    }

    public boolean isSetValue() {
        return value != null;
    }

    public void setValueIsSet(boolean set) {
        if (!set) {
            value = null;
        }
    }
}
