/*
 * Holds a string-keyed map of RecordPayload (id 1), an i32 timestamp (id 2) and a version string
 * (id 3). records and version count as set when non-null. timestamp is a primitive, so it has its
 * own flag, and assigning timestamp does not change that flag.
 */
package app.codec;

import java.util.Map;

public class MapLongPayload extends Payload {
    static final StructDesc STRUCT_DESC = new StructDesc("MapLongPayload");
    static final FieldDesc RECORDS_FIELD_DESC = new FieldDesc("records", (byte)13, (short)1);
    static final FieldDesc TIMESTAMP_FIELD_DESC = new FieldDesc("timestamp", (byte)8, (short)2);
    static final FieldDesc VERSION_FIELD_DESC = new FieldDesc("version", (byte)11, (short)3);

    public Map<String, RecordPayload> records;
    public int timestamp;
    /** Required. */
    public String version;
    private boolean timestampIsSet;

    public MapLongPayload() {
        super(new MapLongSchemeFactory(), new MapLongTupleSchemeFactory());
    }

    @Override
    public void validate() throws CodecException {
        // Only version is checked, so validate passes with just version present: records may be
        // null and timestamp's flag is never consulted.
        if (version == null) {
            throw new RequiredFieldException("Required field 'version' was not present!");
        }
    }

    public boolean isSetRecords() {
        return records != null;
    }

    public void setRecordsIsSet(boolean set) {
        if (!set) {
            records = null;
        }
    }

    public boolean isSetTimestamp() {
        return timestampIsSet;
    }

    public void setTimestampIsSet(boolean set) {
        timestampIsSet = set;
    }

    public boolean isSetVersion() {
        return version != null;
    }

    public void setVersionIsSet(boolean set) {
        if (!set) {
            version = null;
        }
    }
}
