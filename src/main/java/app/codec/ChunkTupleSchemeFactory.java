/*
 * Returns a new ChunkTupleScheme on every getScheme call, built through newScheme.
 */
package app.codec;

class ChunkTupleSchemeFactory implements SchemeFactory {

    public ChunkTupleScheme newScheme() {
        return new ChunkTupleScheme();
    }

    @Override
    public Scheme getScheme() {
        return this.newScheme();
    }
}
