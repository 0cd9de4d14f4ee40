package uk.co.brisalin.artio.other;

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
            7, 8, 9, 10, 11, 16, 17, 34, 35, 37, 38, 39, 40, 43, 44, 49, 50, 52, 54, 55, 56, 57, 58, 60, 95, 96, 97, 98,
            108, 112, 122, 141, 142, 143, 150, 369, 383, 464, 553, 554, 789, 999})
        {
            ALL_FIELDS.add(tag);
        }
    }
}
