/*
 * Narrows the base decoder's header and trailer to FIXT decoder types.
 */
package uk.co.brisalin.artio.fixt.decoder;

public interface MessageDecoder extends uk.co.brisalin.artio.decoder.MessageDecoder
{
    HeaderDecoder header();

    TrailerDecoder trailer();
}
