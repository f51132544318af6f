package app.codec;

/**
 * Base of the field-tagged schemes.
 */
abstract class StandardSchemeBase implements Scheme {
}
