package uk.co.brisalin.artio.fixt.decoder;

import uk.co.brisalin.artio.dictionary.Generated;

/**
 * The FIXT trailer: SignatureLength, Signature and CheckSum.
 */
@Generated("uk.co.brisalin.artio")
public class TrailerDecoder extends uk.co.brisalin.artio.decoder.TrailerDecoder
{
    public TrailerDecoder()
    {
        super(93, 89);
    }
}
