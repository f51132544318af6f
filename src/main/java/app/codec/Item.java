/*
 * Takes the base scheme factory for both forms; BaseScheme itself checks for a TupleProtocol.
 */
package app.codec;

/**
 * Nested struct with no fields of its own; see BaseScheme.
 */
public class Item extends Payload {
    public Item() {
        super(new BaseSchemeFactory(), new BaseSchemeFactory());
    }
}
