/*
 * Each getScheme call yields a new MapLongTupleScheme, constructed in newScheme and typed
 * concretely there.
 */
package app.codec;

class MapLongTupleSchemeFactory implements SchemeFactory {

    public MapLongTupleScheme newScheme() {
        return new MapLongTupleScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
