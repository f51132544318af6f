/*
 * Empty nested struct; in both forms BaseScheme codes it as a bare stop byte or as nothing.
 */
package app.codec;

/**
 * Nested struct with no fields of its own; see BaseScheme.
 */
public class Point extends Payload {
    public Point() {
        super(new BaseSchemeFactory(), new BaseSchemeFactory());
    }
}
