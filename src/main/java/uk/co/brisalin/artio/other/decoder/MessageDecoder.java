/*
 * Message decoder contract that exposes this package's own header and trailer decoders.
 */
package uk.co.brisalin.artio.other.decoder;

public interface MessageDecoder extends uk.co.brisalin.artio.decoder.MessageDecoder
{
    HeaderDecoder header();

    TrailerDecoder trailer();
}
