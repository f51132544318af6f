/*
 * Each getScheme call yields a new MapLongStandardScheme built by newScheme.
 */
package app.codec;

class MapLongSchemeFactory implements SchemeFactory {

    public MapLongStandardScheme newScheme() {
        return new MapLongStandardScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
