/*
 * Each getScheme call builds a separate LocationStandardScheme through newScheme, so no scheme
 * state is shared.
 */
package app.codec;

class LocationSchemeFactory implements SchemeFactory {

    public LocationStandardScheme newScheme() {
        return new LocationStandardScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
