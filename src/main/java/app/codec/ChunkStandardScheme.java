/*
 * Reads and writes a ChunkPayload as a tagged struct, where each field goes out behind a header
 * that carries its id and type, so read can take the fields in any order. Read loops over headers
 * and dispatches ids 1 to 4 into name or one of three struct lists. It stops when a header of type
 * 0 arrives and then runs validate. Write runs validate first, emits the fields that are present
 * and closes with a field stop. The Payload overloads cast and delegate, so they accept only a
 * ChunkPayload.
 */
package app.codec;

import java.util.ArrayList;

class ChunkStandardScheme extends StandardSchemeBase {
    /**
     * Fills obj in place, so a field absent from the stream keeps whatever obj already held and
     * its set flag is not touched.
     */
    public void read(Protocol prot, ChunkPayload obj) throws SerializationException {
        prot.readStructBegin();

        while(true) {
            FieldHeader schemeField = prot.readFieldBegin();
            // Type 0 ends the loop, and validate runs only here, after every field has been
            // consumed.
            if (schemeField.type == 0) {
                prot.readStructEnd();
                obj.validate();
                return;
            }

            // A known id arriving with an unexpected type, or an unknown id, goes to SkipUtil
            // instead of being read, so that field stays unset.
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
                    if (schemeField.type == 15) {
                        ListHeader segmentList = prot.readListBegin();
                        // The list is presized from the header count, and each element is a fresh
                        // Segment that reads itself from the same protocol before the next one
                        // starts. A count of 0 gives an empty list that is still marked set.
                        obj.segments = new ArrayList<Segment>(segmentList.size);

                        for(int i = 0; i < segmentList.size; ++i) {
                            Segment segment = new Segment();
                            segment.read(prot);
                            obj.segments.add(segment);
                        }

                        prot.readListEnd();
                        obj.setSegmentsIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 15) {
                        ListHeader pointList = prot.readListBegin();
                        obj.points = new ArrayList<Point>(pointList.size);

                        for(int i = 0; i < pointList.size; ++i) {
                            Point point = new Point();
                            point.read(prot);
                            obj.points.add(point);
                        }

                        prot.readListEnd();
                        obj.setPointsIsSet(true);
                    } else {
                        SkipUtil.skip(prot, schemeField.type);
                    }
                    break;
                case 4:
                    if (schemeField.type == 15) {
                        ListHeader waypointList = prot.readListBegin();
                        // Waypoints reuse the Point type but land in their own list under id 4.
                        obj.waypoints = new ArrayList<Point>(waypointList.size);

                        for(int i = 0; i < waypointList.size; ++i) {
                            Point waypoint = new Point();
                            waypoint.read(prot);
                            obj.waypoints.add(waypoint);
                        }

                        prot.readListEnd();
                        obj.setWaypointsIsSet(true);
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
        read(prot, (ChunkPayload) struct);
    }

    public void write(Protocol oprot, ChunkPayload struct) throws SerializationException {
        // Validation comes before any output, so an invalid struct throws without leaving a
        // half-written struct on the protocol.
        struct.validate();
        oprot.writeStructBegin(ChunkPayload.STRUCT_DESC);
        // name is written whenever it is non-null, while each list below also needs its set flag.
        if (struct.name != null) {
            oprot.writeFieldBegin(ChunkPayload.NAME_FIELD_DESC);
            oprot.writeString(struct.name);
            oprot.writeFieldEnd();
        }

        if (struct.segments != null && struct.isSetSegments()) {
            oprot.writeFieldBegin(ChunkPayload.SEGMENTS_FIELD_DESC);
            // The header carries element type 12 and the count, and then each Segment writes
            // itself in list order.
            oprot.writeListBegin(new ListHeader((byte)12, struct.segments.size()));

            for(Segment segment : struct.segments) {
                segment.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }

        if (struct.points != null && struct.isSetPoints()) {
            oprot.writeFieldBegin(ChunkPayload.POINTS_FIELD_DESC);
            oprot.writeListBegin(new ListHeader((byte)12, struct.points.size()));

            for(Point point : struct.points) {
                point.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }

        if (struct.waypoints != null && struct.isSetWaypoints()) {
            oprot.writeFieldBegin(ChunkPayload.WAYPOINTS_FIELD_DESC);
            oprot.writeListBegin(new ListHeader((byte)12, struct.waypoints.size()));

            for(Point waypoint : struct.waypoints) {
                waypoint.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }

        // The field stop is what lets the read loop terminate.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void write(Protocol oprot, Payload struct) throws SerializationException {
        write(oprot, (ChunkPayload) struct);
    }
}
