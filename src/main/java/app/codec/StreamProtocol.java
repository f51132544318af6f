/*
 * Turns each Protocol call into fixed-width big-endian bytes on one stream, which is ByteBuffer's
 * default order. Reads use readFully, so a stream that ends too soon fails as a CodecException
 * instead of yielding partial values. The bytes carry no names or lengths beyond the type bytes,
 * counts and stop byte, so reads must mirror the writes exactly.
 */
package app.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Field-tagged protocol over a stream, big-endian. A field is its wire type (one byte) and id
 * (two bytes) before its value; a struct ends with a single type byte 0. A list is its element
 * type and an i32 count, a map its key type, value type and an i32 count; a string is an i32 byte
 * count and its UTF-8 bytes. Struct names and field names are not written.
 */
public class StreamProtocol implements Protocol {
    /**
     * A reader has out set to null and a writer has in set to null, so each instance works in one
     * direction; a write call on a reader fails with NullPointerException.
     */
    private final DataInputStream in;
    private final OutputStream out;

    /** A protocol that reads from in. */
    public StreamProtocol(InputStream in) {
        this.in = new DataInputStream(in);
        this.out = null;
    }

    /** A protocol that writes to out. */
    public StreamProtocol(OutputStream out) {
        this.in = null;
        this.out = out;
    }

    /**
     * readFully blocks until length bytes arrive and throws EOFException, an IOException, if the
     * stream ends first; that is rethrown as CodecException.
     */
    ByteBuffer read(int length) throws CodecException {
        byte[] bytes = new byte[length];
        try {
            in.readFully(bytes);
        } catch (IOException e) {
            throw new CodecException("read failed: " + e, e);
        }
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Each header or value goes straight to out in a single write call.
     */
    void write(byte[] bytes) throws CodecException {
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new CodecException("write failed: " + e, e);
        }
    }

    /**
     * This and the other empty begin and end methods move no bytes. The counts in list and map
     * headers and the stop byte already mark where every value ends.
     */
    @Override
    public void writeStructBegin(StructDesc struct) {
    }

    @Override
    public void writeStructEnd() {
    }

    @Override
    public void writeFieldBegin(FieldDesc field) throws CodecException {
        // Three bytes, type then id with the high byte first; the name field (type 11, id 1)
        // becomes 0B 00 01.
        write(ByteBuffer.allocate(3).put(field.type).putShort(field.id).array());
    }

    @Override
    public void writeFieldEnd() {
    }

    @Override
    public void writeFieldStop() throws CodecException {
        write(new byte[] {0});
    }

    @Override
    public void writeListBegin(ListHeader list) throws CodecException {
        // Five bytes; a list of 3 structs is written as 0C 00 00 00 03, followed by the elements.
        write(ByteBuffer.allocate(5).put(list.elemType).putInt(list.size).array());
    }

    @Override
    public void writeListEnd() {
    }

    @Override
    public void writeMapBegin(MapHeader map) throws CodecException {
        // Six bytes; a map of 2 string-to-struct entries is written as 0B 0C 00 00 00 02.
        write(ByteBuffer.allocate(6).put(map.keyType).put(map.valueType).putInt(map.size).array());
    }

    @Override
    public void writeMapEnd() {
    }

    @Override
    public void writeString(String value) throws CodecException {
        // The length is the UTF-8 byte count, not the char count; é is one char but two bytes, so
        // 00 00 00 02 precedes it.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeI32(bytes.length);
        write(bytes);
    }

    @Override
    public void writeI32(int value) throws CodecException {
        write(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public void writeI64(long value) throws CodecException {
        write(ByteBuffer.allocate(8).putLong(value).array());
    }

    @Override
    public void writeDouble(double value) throws CodecException {
        write(ByteBuffer.allocate(8).putDouble(value).array());
    }

    @Override
    public void readStructBegin() {
    }

    @Override
    public void readStructEnd() {
    }

    @Override
    public FieldHeader readFieldBegin() throws CodecException {
        byte type = read(1).get();
        // The id is read only after a nonzero type, because the stop marker is a lone byte;
        // reading two more bytes there would swallow the next value.
        return new FieldHeader(type, type == 0 ? 0 : read(2).getShort());
    }

    @Override
    public void readFieldEnd() {
    }

    @Override
    public ListHeader readListBegin() throws CodecException {
        ByteBuffer header = read(5);
        // Java evaluates arguments left to right, so get() takes the type byte before getInt()
        // takes the count, matching the write order.
        return new ListHeader(header.get(), header.getInt());
    }

    @Override
    public void readListEnd() {
    }

    @Override
    public MapHeader readMapBegin() throws CodecException {
        ByteBuffer header = read(6);
        return new MapHeader(header.get(), header.get(), header.getInt());
    }

    @Override
    public void readMapEnd() {
    }

    @Override
    public String readString() throws CodecException {
        // The count is read first and then that many bytes; a count of 0 yields an empty string.
        return new String(read(readI32()).array(), StandardCharsets.UTF_8);
    }

    @Override
    public int readI32() throws CodecException {
        return read(4).getInt();
    }

    @Override
    public long readI64() throws CodecException {
        return read(8).getLong();
    }

    @Override
    public double readDouble() throws CodecException {
        return read(8).getDouble();
    }
}
