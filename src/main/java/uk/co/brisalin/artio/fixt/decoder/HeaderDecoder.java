package uk.co.brisalin.artio.fixt.decoder;

import uk.co.brisalin.artio.dictionary.Generated;

/**
 * The FIXT header: the standard tags and those of FIXT.
 */
@Generated("uk.co.brisalin.artio")
public class HeaderDecoder extends uk.co.brisalin.artio.decoder.HeaderDecoder
{
    public HeaderDecoder(final TrailerDecoder trailer)
    {
        super(trailer, 1128, 1156, 1129, 115, 128, 90, 91, 116, 144, 129, 145, 212, 213, 347);
    }
}
