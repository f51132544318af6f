package app.codec;

/**
 * Base of the headerless schemes; they cast the protocol they get to TupleProtocol.
 */
abstract class TupleSchemeBase implements Scheme {
}
