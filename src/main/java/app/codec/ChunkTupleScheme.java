/*
 * Encodes a ChunkPayload in compact tuple form with no field headers. name is always written
 * first, then a three-bit presence set, then each present list as a count followed by its
 * elements. Read consumes the same sequence in the same order, so write and read must change
 * together. Both sides cast the protocol to TupleProtocol, so any other protocol fails with
 * ClassCastException.
 */
package app.codec;

import java.util.ArrayList;
import java.util.BitSet;

class ChunkTupleScheme extends TupleSchemeBase {

    public void write(Protocol prot, ChunkPayload obj) throws SerializationException {
        TupleProtocol oprot = (TupleProtocol)prot;
        oprot.writeString(obj.name);
        // one bit per optional field that follows
        BitSet optionals = new BitSet();
        if (obj.isSetSegments()) {
            optionals.set(0);
        }

        if (obj.isSetPoints()) {
            optionals.set(1);
        }

        if (obj.isSetWaypoints()) {
            optionals.set(2);
        }

        // Bit 0 is segments, bit 1 is points and bit 2 is waypoints. With segments and waypoints
        // set, bits 0 and 2 go out, and read then expects no points block between the two lists.
        oprot.writeBitSet(optionals, 3);
        if (obj.isSetSegments()) {
            oprot.writeI32(obj.segments.size());
            for(Segment segment : obj.segments) {
                segment.write(oprot);
            }
        }

        if (obj.isSetPoints()) {
            oprot.writeI32(obj.points.size());
            for(Point point : obj.points) {
                point.write(oprot);
            }
        }

        if (obj.isSetWaypoints()) {
            oprot.writeI32(obj.waypoints.size());
            for(Point waypoint : obj.waypoints) {
                waypoint.write(oprot);
            }
        }

    }

    @Override
    public void write(Protocol prot, Payload struct) throws SerializationException {
        write(prot, (ChunkPayload) struct);
    }

    public void read(Protocol prot, ChunkPayload obj) throws SerializationException {
        TupleProtocol iprot = (TupleProtocol)prot;
        // name has no presence bit, so it is read and flagged set on every call.
        obj.name = iprot.readString();
        obj.setNameIsSet(true);
        BitSet incoming = iprot.readBitSet(3);
        if (incoming.get(0)) {
            // Only the count comes from the stream, and the header is built locally with element
            // type 12 just to carry that size.
            ListHeader listHeader = new ListHeader((byte)12, iprot.readI32());
            obj.segments = new ArrayList<Segment>(listHeader.size);

            for(int i = 0; i < listHeader.size; ++i) {
                Segment segment = new Segment();
                segment.read(iprot);
                obj.segments.add(segment);
            }

            obj.setSegmentsIsSet(true);
        }

        if (incoming.get(1)) {
            ListHeader listHeader = new ListHeader((byte)12, iprot.readI32());
            obj.points = new ArrayList<Point>(listHeader.size);

            for(int i = 0; i < listHeader.size; ++i) {
                Point point = new Point();
                point.read(iprot);
                obj.points.add(point);
            }

            obj.setPointsIsSet(true);
        }

        if (incoming.get(2)) {
            ListHeader listHeader = new ListHeader((byte)12, iprot.readI32());
            obj.waypoints = new ArrayList<Point>(listHeader.size);

            for(int i = 0; i < listHeader.size; ++i) {
                Point waypoint = new Point();
                waypoint.read(iprot);
                obj.waypoints.add(waypoint);
            }

            obj.setWaypointsIsSet(true);
        }

    }

    @Override
    public void read(Protocol prot, Payload struct) throws SerializationException {
        read(prot, (ChunkPayload) struct);
    }
}
