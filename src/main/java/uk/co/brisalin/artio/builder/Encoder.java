package uk.co.brisalin.artio.builder;

import uk.co.brisalin.artio.util.MutableAsciiBuffer;

/**
 * A FIX message encoder.
 */
public interface Encoder
{
    HeaderEncoder header();

    /**
     * Writes the whole message, from BeginString to CheckSum, at {@code offset}.
     *
     * @return the length of the message.
     */
    int encode(MutableAsciiBuffer buffer, int offset);
}
