/*
 * Returns a freshly constructed RecordStandardScheme from getScheme, through the concretely typed
 * newScheme.
 */
package app.codec;

class RecordSchemeFactory implements SchemeFactory {

    public RecordStandardScheme newScheme() {
        return new RecordStandardScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
