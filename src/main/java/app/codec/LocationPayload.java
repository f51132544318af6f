/*
 * Holds two doubles, lat (id 1) and lng (id 2), and an i64 ts (id 3). Primitives cannot be null,
 * so each value has its own isSet flag, and only that flag's setter changes it. A fresh instance
 * holds zeros and reports all three unset.
 */
package app.codec;

public class LocationPayload extends Payload {
    static final StructDesc STRUCT_DESC = new StructDesc("LocationPayload");
    static final FieldDesc LAT_FIELD_DESC = new FieldDesc("lat", (byte)4, (short)1);
    static final FieldDesc LNG_FIELD_DESC = new FieldDesc("lng", (byte)4, (short)2);
    static final FieldDesc TS_FIELD_DESC = new FieldDesc("ts", (byte)10, (short)3);

    /** All three required. */
    public double lat;
    public double lng;
    public long ts;
    /**
     * Assigning lat leaves this flag unchanged, so a writer must call setLatIsSet(true) as well;
     * the same holds for lng and ts.
     */
    private boolean latIsSet;
    private boolean lngIsSet;
    private boolean tsIsSet;

    public LocationPayload() {
        super(new LocationSchemeFactory(), new LocationTupleSchemeFactory());
    }

    public boolean isSetLat() {
        return latIsSet;
    }

    public void setLatIsSet(boolean set) {
        latIsSet = set;
    }

    public boolean isSetLng() {
        return lngIsSet;
    }

    public void setLngIsSet(boolean set) {
        lngIsSet = set;
    }

    public boolean isSetTs() {
        return tsIsSet;
    }

    public void setTsIsSet(boolean set) {
        tsIsSet = set;
    }
}
