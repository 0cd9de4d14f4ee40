package uk.co.brisalin.artio.other.builder;

import uk.co.brisalin.artio.dictionary.Generated;

/**
 * The same fields as the base dictionary's.
 */
@Generated("uk.co.brisalin.artio")
public class InstrumentEncoder extends uk.co.brisalin.artio.builder.InstrumentEncoder
{
}
