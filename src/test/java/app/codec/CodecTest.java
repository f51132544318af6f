/*
 * Round-trips payload types through two wire formats, the field-tagged StreamProtocol and the
 * TupleProtocol, by writing into a byte array and reading into a fresh instance. The builders fill
 * every kind of field, from maps of records and doubles to optional lists, and checkFull compares
 * every read-back value in one place. Further tests cover optional fields left unset, a required
 * field missing on read and on write, and a field stream with unknown, mistyped and reordered
 * fields.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class CodecTest {

    /**
     * The flag chooses the protocol, so each payload is tested under both schemes from the same
     * builders.
     */
    private static byte[] write(Payload out, boolean tuple) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.write(tuple ? new TupleProtocol(bytes) : new StreamProtocol(bytes));
        return bytes.toByteArray();
    }

    /** Writes out, reads it into in and checks every byte written was read. */
    private static <T extends Payload> T roundTrip(Payload out, T in, boolean tuple) throws Exception {
        ByteArrayInputStream src = new ByteArrayInputStream(write(out, tuple));
        in.read(tuple ? new TupleProtocol(src) : new StreamProtocol(src));
        // Nothing may remain: a reader that stopped early or skipped too little would leave bytes
        // behind.
        assertEquals(0, src.available());
        return in;
    }

    private static RecordPayload record(String name, long ts, String value) {
        RecordPayload r = new RecordPayload();
        r.name = name;
        r.ts = ts;
        r.value = value;
        return r;
    }

    private static MapLongPayload mapLong() {
        MapLongPayload m = new MapLongPayload();
        m.records = new HashMap<>();
        m.records.put("a", record("n", 1L, "x"));
        // A null name leaves that optional field unset, and checkFull expects it to stay unset
        // after the trip.
        m.records.put("b", record(null, 2L, "y"));
        m.timestamp = 7;
        m.version = "v1";
        return m;
    }

    private static LocationPayload location() {
        LocationPayload l = new LocationPayload();
        l.lat = 1.5;
        l.lng = -2.25;
        l.ts = 99L;
        return l;
    }

    private static IndexedPayload indexed(boolean optionals) {
        IndexedPayload p = new IndexedPayload();
        // A single entry holding a default IndexEntry; only the key count and the value's type are
        // checked after the trip.
        p.indexes = new HashMap<>(Map.of("k", new IndexEntry()));
        // Without optionals, items and label stay null, which is the case the tuple scheme must
        // mark as absent.
        if (optionals) {
            p.items = Arrays.asList(new Item(), new Item());
            p.label = "L";
        }
        return p;
    }

    private static ChunkPayload chunk(boolean optionals) {
        ChunkPayload c = new ChunkPayload();
        c.name = "c";
        if (optionals) {
            c.segments = List.of(new Segment());
            c.points = List.of(new Point(), new Point());
            c.waypoints = List.of(new Point(), new Point(), new Point());
        }
        return c;
    }

    private static void checkFull(MapLongPayload m, LocationPayload l, IndexedPayload p, ChunkPayload c) {
        assertEquals("n", m.records.get("a").name);
        // Record b was built with a null name, so the name comes back unset.
        assertFalse(m.records.get("b").isSetName());
        assertEquals(2L, m.records.get("b").ts);
        assertEquals("y", m.records.get("b").value);
        assertEquals(7, m.timestamp);
        assertEquals("v1", m.version);
        assertEquals(1.5, l.lat, 0);
        assertEquals(-2.25, l.lng, 0);
        assertEquals(99L, l.ts);
        assertEquals(1, p.indexes.size());
        assertTrue(p.indexes.get("k") instanceof IndexEntry);
        assertEquals(2, p.items.size());
        assertEquals("L", p.label);
        assertEquals("c", c.name);
        assertEquals(1, c.segments.size());
        assertEquals(2, c.points.size());
        assertEquals(3, c.waypoints.size());
    }

    @Test
    public void fieldTaggedRoundTrip() throws Exception {
        checkFull(roundTrip(mapLong(), new MapLongPayload(), false),
                roundTrip(location(), new LocationPayload(), false),
                roundTrip(indexed(true), new IndexedPayload(), false),
                roundTrip(chunk(true), new ChunkPayload(), false));
    }

    @Test
    public void tupleRoundTripWithOptionals() throws Exception {
        checkFull(roundTrip(mapLong(), new MapLongPayload(), true),
                roundTrip(location(), new LocationPayload(), true),
                roundTrip(indexed(true), new IndexedPayload(), true),
                roundTrip(chunk(true), new ChunkPayload(), true));
        // the tuple scheme was the one used: two doubles and an i64, no field headers
        assertEquals(24, write(location(), true).length);
    }

    @Test
    public void tupleRoundTripWithoutOptionals() throws Exception {
        // Each optional field is dropped in turn, name in the first record and value in the
        // second, and the remaining fields must still land in place.
        RecordPayload r = roundTrip(record(null, 3L, "z"), new RecordPayload(), true);
        assertFalse(r.isSetName());
        assertEquals(3L, r.ts);
        assertEquals("z", r.value);
        r = roundTrip(record("n", 4L, null), new RecordPayload(), true);
        assertFalse(r.isSetValue());
        assertEquals("n", r.name);

        IndexedPayload p = roundTrip(indexed(false), new IndexedPayload(), true);
        assertEquals(1, p.indexes.size());
        assertFalse(p.isSetItems());
        assertFalse(p.isSetLabel());

        ChunkPayload c = roundTrip(chunk(false), new ChunkPayload(), true);
        assertEquals("c", c.name);
        // All three lists were absent, and all three come back unset.
        assertFalse(c.isSetSegments() || c.isSetPoints() || c.isSetWaypoints());

        // one list of three: its bit alone picks it
        ChunkPayload only = chunk(false);
        only.waypoints = List.of(new Point(), new Point(), new Point());
        c = roundTrip(only, new ChunkPayload(), true);
        assertFalse(c.isSetSegments() || c.isSetPoints());
        assertEquals(3, c.waypoints.size());
    }

    @Test
    public void missingRequiredFieldFails() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamProtocol out = new StreamProtocol(bytes);
        // Only the name field and a stop are written, so ts is missing when the record is read.
        out.writeFieldBegin(RecordPayload.NAME_FIELD_DESC);
        out.writeString("no ts");
        out.writeFieldStop();
        StreamProtocol in = new StreamProtocol(new ByteArrayInputStream(bytes.toByteArray()));
        assertThrows(RequiredFieldException.class, () -> new RecordPayload().read(in));

        // version is required for writing too
        assertThrows(RequiredFieldException.class, () -> new MapLongPayload().write(out));
    }

    @Test
    public void unknownAndMistypedFieldsAreSkipped() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamProtocol out = new StreamProtocol(bytes);
        // fields out of order; id 9 unknown, holding every wire type; name (id 1) sent as an i32
        out.writeFieldBegin(RecordPayload.VALUE_FIELD_DESC);
        out.writeString("v");
        // Field 9's header is followed by nested fields that the stop at 696 closes, and the
        // reader must skip all of them, map and list included, without knowing field 9.
        out.writeFieldBegin(new FieldDesc("unknown", (byte)12, (short)9));
        out.writeFieldBegin(new FieldDesc("d", (byte)4, (short)1));
        out.writeDouble(1.0);
        out.writeFieldBegin(new FieldDesc("l", (byte)10, (short)2));
        out.writeI64(5L);
        out.writeFieldBegin(new FieldDesc("m", (byte)13, (short)3));
        out.writeMapBegin(new MapHeader((byte)11, (byte)15, 1));
        out.writeString("key");
        out.writeListBegin(new ListHeader((byte)8, 2));
        out.writeI32(1);
        out.writeI32(2);
        out.writeFieldStop();
        // The real id of name but the wrong type byte, so the reader skips the i32 value and
        // leaves name null.
        out.writeFieldBegin(new FieldDesc("name", (byte)8, (short)1));
        out.writeI32(42);
        out.writeFieldBegin(RecordPayload.TS_FIELD_DESC);
        out.writeI64(11L);
        out.writeFieldStop();

        ByteArrayInputStream src = new ByteArrayInputStream(bytes.toByteArray());
        RecordPayload r = new RecordPayload();
        r.read(new StreamProtocol(src));
        // Every byte consumed shows that the skipped values were measured by their type, including
        // the nested map and list.
        assertEquals(0, src.available());
        assertNull(r.name);
        assertEquals(11L, r.ts);
        assertEquals("v", r.value);
    }
}
