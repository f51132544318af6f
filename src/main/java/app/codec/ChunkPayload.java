/*
 * Holds a name string (id 1) and three lists: segments (id 2), and points and waypoints (ids 3 and
 * 4, both of Point). The chunk scheme factories read and write it. A field counts as set when it
 * is non-null, and an empty list still counts. setXIsSet(false) clears the field and
 * setXIsSet(true) does nothing, so only assigning a field sets it.
 */
package app.codec;

import java.util.List;

public class ChunkPayload extends Payload {
    static final StructDesc STRUCT_DESC = new StructDesc("ChunkPayload");
    /**
     * The byte is the wire type (11 string, 15 list) and the short is the tag the field carries on
     * the wire. Ids must differ within the struct so a field-tagged reader can tell the fields
     * apart.
     */
    static final FieldDesc NAME_FIELD_DESC = new FieldDesc("name", (byte)11, (short)1);
    static final FieldDesc SEGMENTS_FIELD_DESC = new FieldDesc("segments", (byte)15, (short)2);
    static final FieldDesc POINTS_FIELD_DESC = new FieldDesc("points", (byte)15, (short)3);
    static final FieldDesc WAYPOINTS_FIELD_DESC = new FieldDesc("waypoints", (byte)15, (short)4);

    public String name;
    public List<Segment> segments;
    public List<Point> points;
    public List<Point> waypoints;

    public ChunkPayload() {
        super(new ChunkSchemeFactory(), new ChunkTupleSchemeFactory());
    }

    public boolean isSetName() {
        return name != null;
    }

    public void setNameIsSet(boolean set) {
        if (!set) {
            name = null;
        }
    }

    public boolean isSetSegments() {
        return segments != null;
    }

    public void setSegmentsIsSet(boolean set) {
        if (!set) {
            segments = null;
        }
    }

    public boolean isSetPoints() {
        return points != null;
    }

    public void setPointsIsSet(boolean set) {
        if (!set) {
            points = null;
        }
    }

    public boolean isSetWaypoints() {
        return waypoints != null;
    }

    public void setWaypointsIsSet(boolean set) {
        if (!set) {
            waypoints = null;
        }
    }
}
