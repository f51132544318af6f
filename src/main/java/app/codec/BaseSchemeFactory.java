/*
 * Hands out a new BaseScheme on each getScheme call, through newScheme.
 */
package app.codec;

class BaseSchemeFactory implements SchemeFactory {

    public BaseScheme newScheme() {
        return new BaseScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
