package uk.co.brisalin.artio.other;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CharRepresentable;
import uk.co.brisalin.artio.dictionary.Generated;

/**
 * Auto-generated - do not modify.
 */
@Generated("uk.co.brisalin.artio")
public enum Side implements CharRepresentable
{
    BUY('1'),
    SELL('2'),
    NULL_VAL('\u0001'),
    ARTIO_UNKNOWN('\u0002');

    private final char representation;

    private static final IntHashSet intSet;

    static
    {
        intSet = new IntHashSet(4);
        intSet.add(49);
        intSet.add(50);
    }

    Side(final char representation)
    {
        this.representation = representation;
    }

    public final char representation()
    {
        return representation;
    }

    public static boolean isValid(final int representation)
    {
        return intSet.contains(representation);
    }

    public static Side decode(final int representation)
    {
        switch(representation)
        {
            case 49:
                return BUY;
            case 50:
                return SELL;
            default:
                return ARTIO_UNKNOWN;
        }
    }
}
