/*
 * Adds fixed-width bit sets to the stream form, used for the tuple schemes' presence flags.
 */
package app.codec;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.BitSet;

/**
 * Headerless form for the tuple schemes: values go bare, in the order the scheme gives, with a bit
 * set in place of field headers for the optional fields.
 */
public class TupleProtocol extends StreamProtocol {
    public TupleProtocol(InputStream in) {
        super(in);
    }

    public TupleProtocol(OutputStream out) {
        super(out);
    }

    /** Writes the first width bits of bits, in (width + 7) / 8 bytes, bit 0 lowest in the first. */
    public void writeBitSet(BitSet bits, int width) throws CodecException {
        // toByteArray drops trailing zero bytes, so copyOf pads or cuts the result to the exact
        // width. Bits 0 and 2 with width 3 give one byte 05, and an empty set gives one 00.
        write(Arrays.copyOf(bits.toByteArray(), (width + 7) / 8));
    }

    public BitSet readBitSet(int width) throws CodecException {
        // Reads the same byte count, so reader and writer must pass the same width.
        return BitSet.valueOf(read((width + 7) / 8));
    }
}
