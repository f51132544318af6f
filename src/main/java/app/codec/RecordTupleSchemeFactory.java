/*
 * Returns a freshly constructed RecordTupleScheme from getScheme, through the concretely typed
 * newScheme.
 */
package app.codec;

class RecordTupleSchemeFactory implements SchemeFactory {

    public RecordTupleScheme newScheme() {
        return new RecordTupleScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
