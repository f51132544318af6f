/*
 * Empty nested struct coded by BaseScheme in both protocol forms.
 */
package app.codec;

/**
 * Nested struct with no fields of its own; see BaseScheme.
 */
public class Segment extends Payload {
    public Segment() {
        super(new BaseSchemeFactory(), new BaseSchemeFactory());
    }
}
