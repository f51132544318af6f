/*
 * Supplies a fresh MapListTupleScheme per getScheme call, and newScheme returns it with its
 * concrete type.
 */
package app.codec;

class MapListTupleSchemeFactory implements SchemeFactory {

    public MapListTupleScheme newScheme() {
        return new MapListTupleScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
