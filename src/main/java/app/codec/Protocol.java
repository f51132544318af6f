/*
 * Sets out the calls through which a scheme reads or writes a payload, while the implementation
 * decides the bytes. Writers pass in the headers, and readers get the same headers back. A reader
 * therefore has to make the same calls in the same order as the writer to stay aligned.
 */
package app.codec;

/**
 * The read and write calls the schemes make. Wire types: 4 double, 8 i32, 10 i64, 11 string,
 * 12 struct, 13 map, 15 list; 0 marks the end of a struct's fields.
 */
public interface Protocol {
    void writeStructBegin(StructDesc struct) throws CodecException;

    void writeStructEnd() throws CodecException;

    void writeFieldBegin(FieldDesc field) throws CodecException;

    void writeFieldEnd() throws CodecException;

    void writeFieldStop() throws CodecException;

    void writeListBegin(ListHeader list) throws CodecException;

    void writeListEnd() throws CodecException;

    void writeMapBegin(MapHeader map) throws CodecException;

    void writeMapEnd() throws CodecException;

    void writeString(String value) throws CodecException;

    void writeI32(int value) throws CodecException;

    void writeI64(long value) throws CodecException;

    void writeDouble(double value) throws CodecException;

    void readStructBegin() throws CodecException;

    void readStructEnd() throws CodecException;

    /**
     * Returns a header whose type is 0 at the end of a struct's fields; readers call this in a
     * loop until then.
     */
    FieldHeader readFieldBegin() throws CodecException;

    void readFieldEnd() throws CodecException;

    /**
     * The returned size is how many elements follow, so a reader's loop runs exactly that many
     * times.
     */
    ListHeader readListBegin() throws CodecException;

    void readListEnd() throws CodecException;

    MapHeader readMapBegin() throws CodecException;

    void readMapEnd() throws CodecException;

    String readString() throws CodecException;

    int readI32() throws CodecException;

    long readI64() throws CodecException;

    double readDouble() throws CodecException;
}
