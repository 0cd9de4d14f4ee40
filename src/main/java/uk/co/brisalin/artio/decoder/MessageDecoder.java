/*
 * Contract for message decoders: decode a buffer region, expose header and trailer, reset, and
 * copy values into an encoder.
 */
package uk.co.brisalin.artio.decoder;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.util.AsciiBuffer;

public interface MessageDecoder
{
    HeaderDecoder header();

    TrailerDecoder trailer();

    Encoder toEncoder(Encoder encoder);

    int decode(AsciiBuffer buffer, int offset, int length);

    void reset();
}
