package uk.co.brisalin.artio.other;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CharRepresentable;
import uk.co.brisalin.artio.dictionary.Generated;

/**
 * Auto-generated - do not modify.
 */
@Generated("uk.co.brisalin.artio")
public enum OrdStatus implements CharRepresentable
{
    NEW('0'),
    FILLED('2'),
    CANCELED('4'),
    NULL_VAL('\u0001'),
    ARTIO_UNKNOWN('\u0002');

    private final char representation;

    private static final IntHashSet intSet;

    static
    {
        intSet = new IntHashSet(6);
        intSet.add(48);
        intSet.add(50);
        intSet.add(52);
    }

    OrdStatus(final char representation)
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

    public static OrdStatus decode(final int representation)
    {
        switch(representation)
        {
            case 48:
                return NEW;
            case 50:
                return FILLED;
            case 52:
                return CANCELED;
            default:
                return ARTIO_UNKNOWN;
        }
    }
}
