package uk.co.brisalin.artio.other.decoder;

import uk.co.brisalin.artio.dictionary.Generated;

/**
 * The standard header and this dictionary's tag 999.
 */
@Generated("uk.co.brisalin.artio")
public class HeaderDecoder extends uk.co.brisalin.artio.decoder.HeaderDecoder
{
    public HeaderDecoder(final TrailerDecoder trailer)
    {
        super(trailer, 999);
    }
}
