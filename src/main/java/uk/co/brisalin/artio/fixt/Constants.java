package uk.co.brisalin.artio.fixt;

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
            8, 9, 10, 34, 35, 36, 43, 49, 50, 52, 56, 57, 89, 90, 91, 93, 97, 112, 115, 116, 122, 123, 128, 129, 142,
            143, 144, 145, 212, 213, 347, 369, 1128, 1129, 1156})
        {
            ALL_FIELDS.add(tag);
        }
    }
}
