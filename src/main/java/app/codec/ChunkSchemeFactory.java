/*
 * Gives each getScheme call a fresh ChunkStandardScheme from newScheme; instances are never
 * shared.
 */
package app.codec;

class ChunkSchemeFactory implements SchemeFactory {

    public ChunkStandardScheme newScheme() {
        return new ChunkStandardScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
