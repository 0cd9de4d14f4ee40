package uk.co.brisalin.artio.other.decoder;

import uk.co.brisalin.artio.dictionary.Generated;

@Generated("uk.co.brisalin.artio")
public class TrailerDecoder extends uk.co.brisalin.artio.decoder.TrailerDecoder
{
}
