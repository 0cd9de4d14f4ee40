package uk.co.brisalin.artio;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.dictionary.Generated;

@Generated("uk.co.brisalin.artio")
public class Constants
{
    /**
     * Every tag of this dictionary.
     */
    public static final IntHashSet ALL_FIELDS = new IntHashSet(64);

    static
    {
        for (final int tag : new int[] {
            8, 9, 10, 11, 17, 34, 35, 37, 38, 39, 40, 43, 44, 45, 49, 50, 52, 54, 55, 56, 57, 58, 60, 97, 112, 122, 142,
            143, 150, 369, 372, 379, 380})
        {
            ALL_FIELDS.add(tag);
        }
    }
}
