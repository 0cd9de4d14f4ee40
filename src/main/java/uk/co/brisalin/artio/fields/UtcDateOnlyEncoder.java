package uk.co.brisalin.artio.fields;

import java.time.LocalDate;

/**
 * Writes a FIX UTCDateOnly: yyyyMMdd.
 */
public final class UtcDateOnlyEncoder
{
    public static final int LENGTH = 8;

    /**
     * @param epochDay days since 1970-01-01.
     * @param destination receives the eight characters from its start.
     * @return the length written.
     */
    public int encode(final int epochDay, final byte[] destination)
    {
        final LocalDate date = LocalDate.ofEpochDay(epochDay);
        putDigits(destination, 0, date.getYear(), 4);
        putDigits(destination, 4, date.getMonthValue(), 2);
        putDigits(destination, 6, date.getDayOfMonth(), 2);
        return LENGTH;
    }

    static void putDigits(final byte[] destination, final int offset, final int value, final int width)
    {
        int remaining = value;
        for (int index = offset + width - 1; index >= offset; index--)
        {
            destination[index] = (byte)('0' + remaining % 10);
            remaining /= 10;
        }
    }
}
