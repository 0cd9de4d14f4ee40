/*
 * Builds the 21-byte timestamp text in one reused buffer, so each encode overwrites the last. The
 * date comes from the date encoder's first eight bytes, and the time fields are computed from the
 * millisecond of the day.
 */
package uk.co.brisalin.artio.fields;

/**
 * Writes a FIX UTCTimestamp with milliseconds: yyyyMMdd-HH:mm:ss.SSS.
 */
public final class UtcTimestampEncoder
{
    public static final int LENGTH = 21;

    private static final long MILLIS_IN_DAY = 86_400_000L;

    private final UtcDateOnlyEncoder dateEncoder = new UtcDateOnlyEncoder();
    private final byte[] buffer = new byte[LENGTH];

    /**
     * @return the length written to {@link #buffer()}.
     */
    public int encode(final long epochMillis)
    {
        // floorDiv and floorMod keep pre-1970 instants on the right day: -1 ms gives day -1 and
        // millisOfDay 86,399,999, so 23:59:59.999.
        dateEncoder.encode((int)Math.floorDiv(epochMillis, MILLIS_IN_DAY), buffer);
        final long millisOfDay = Math.floorMod(epochMillis, MILLIS_IN_DAY);
        // Fixed layout: date 0-7, '-' at 8, hours 9-10, minutes 12-13, seconds 15-16, millis
        // 18-20.
        buffer[8] = '-';
        UtcDateOnlyEncoder.putDigits(buffer, 9, (int)(millisOfDay / 3_600_000), 2);
        buffer[11] = ':';
        UtcDateOnlyEncoder.putDigits(buffer, 12, (int)(millisOfDay / 60_000 % 60), 2);
        buffer[14] = ':';
        UtcDateOnlyEncoder.putDigits(buffer, 15, (int)(millisOfDay / 1000 % 60), 2);
        buffer[17] = '.';
        UtcDateOnlyEncoder.putDigits(buffer, 18, (int)(millisOfDay % 1000), 3);
        return LENGTH;
    }

    public byte[] buffer()
    {
        return buffer;
    }
}
