/*
 * Supplies the Scheme a Payload uses; Payload asks for it on every read and write.
 */
package app.codec;

interface SchemeFactory {
    Scheme getScheme();
}
