/*
 * Keeps the two scheme factories that each concrete payload passes in, and sends read and write to
 * the one the protocol's runtime class selects. TupleProtocol extends StreamProtocol, so the test
 * must name the tuple type; testing for StreamProtocol would match both forms.
 */
package app.codec;

/**
 * A struct the codec reads and writes. read and write take the tuple scheme when handed a
 * TupleProtocol, the field-tagged one otherwise.
 */
public abstract class Payload {
    private final SchemeFactory standardScheme;
    private final SchemeFactory tupleScheme;

    Payload(SchemeFactory standardScheme, SchemeFactory tupleScheme) {
        this.standardScheme = standardScheme;
        this.tupleScheme = tupleScheme;
    }

    public void read(Protocol prot) throws SerializationException {
        scheme(prot).read(prot, this);
    }

    public void write(Protocol prot) throws SerializationException {
        scheme(prot).write(prot, this);
    }

    /** Checks the required fields that a write cannot supply; none by default. */
    public void validate() throws CodecException {
    }

    private Scheme scheme(Protocol prot) {
        return (prot instanceof TupleProtocol ? tupleScheme : standardScheme).getScheme();
    }
}
