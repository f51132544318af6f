/*
 * getScheme delegates to newScheme, which constructs a new LocationTupleScheme on every call.
 */
package app.codec;

class LocationTupleSchemeFactory implements SchemeFactory {

    public LocationTupleScheme newScheme() {
        return new LocationTupleScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
