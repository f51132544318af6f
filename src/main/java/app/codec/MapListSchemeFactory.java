/*
 * Supplies a fresh MapListStandardScheme per getScheme call, and newScheme exposes the concrete
 * type.
 */
package app.codec;

class MapListSchemeFactory implements SchemeFactory {

    public MapListStandardScheme newScheme() {
        return new MapListStandardScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
