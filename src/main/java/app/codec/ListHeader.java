/*
 * Element type and count, written before the elements; the count bounds the read loop.
 */
package app.codec;

public class ListHeader {
    public final byte elemType;
    public final int size;

    public ListHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
