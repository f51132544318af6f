/*
 * Passes the base scheme factory for both forms, so tuple and field-tagged protocols use the same
 * scheme.
 */
package app.codec;

/**
 * Nested struct with no fields of its own; see BaseScheme.
 */
public class IndexEntry extends Payload {
    public IndexEntry() {
        super(new BaseSchemeFactory(), new BaseSchemeFactory());
    }
}
