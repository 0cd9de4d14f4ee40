/*
 * Package-level alias of the shared instrument decoder contract that adds no members.
 */
package uk.co.brisalin.artio.other.decoder;

public interface InstrumentDecoder extends uk.co.brisalin.artio.decoder.InstrumentDecoder
{
}
