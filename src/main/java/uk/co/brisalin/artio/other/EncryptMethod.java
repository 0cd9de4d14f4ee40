package uk.co.brisalin.artio.other;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.dictionary.Generated;

/**
 * Auto-generated - do not modify.
 */
@Generated("uk.co.brisalin.artio")
public enum EncryptMethod
{
    NONE_OTHER(0),
    NULL_VAL(Integer.MIN_VALUE),
    ARTIO_UNKNOWN(Integer.MAX_VALUE);

    private final int representation;

    private static final IntHashSet intSet;

    static
    {
        intSet = new IntHashSet(2);
        intSet.add(0);
    }

    EncryptMethod(final int representation)
    {
        this.representation = representation;
    }

    public final int representation()
    {
        return representation;
    }

    public static boolean isValid(final int representation)
    {
        return intSet.contains(representation);
    }

    public static EncryptMethod decode(final int representation)
    {
        switch(representation)
        {
            case 0:
                return NONE_OTHER;
            default:
                return ARTIO_UNKNOWN;
        }
    }
}
