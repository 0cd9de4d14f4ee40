/*
 * Parses int and decimal field values from an ASCII buffer for message decoders, and records
 * format failures in the shared invalidTagId and rejectReason fields that callers read afterwards.
 * Both fields start at -1, meaning no failure. When validation is off, bad input is parsed or
 * reset without recording anything. Decimals longer than the digit limit go to an overflow handler
 * if one is given; otherwise they are treated as invalid.
 */
package uk.co.brisalin.artio.builder;

import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.util.AsciiBuffer;

public abstract class CommonDecoderImpl
{
    /**
     * Eighteen decimal digits always fit in a long, whose maximum is about 9.2e18, so the running
     * value in getFloat cannot overflow.
     */
    private static final int MAX_DECIMAL_DIGITS = 18;
    private static final int INCORRECT_DATA_FORMAT = 6;

    /**
     * Each format failure overwrites both fields, so they hold the latest failing tag, not the
     * first.
     */
    protected int invalidTagId = -1;
    protected int rejectReason = -1;
    protected AsciiBuffer buffer;

    /**
     * Decides decimals with more than 18 digits; without one they are rejected as incorrectly formatted.
     */
    protected DecimalFloatOverflowHandler decimalFloatOverflowHandler;

    public int invalidTagId()
    {
        return invalidTagId;
    }

    public int rejectReason()
    {
        return rejectReason;
    }

    public int getInt(
        final AsciiBuffer buffer, final int startInclusive, final int endExclusive, final int tag, final boolean validation)
    {
        // The parse still runs after a failed check, so its result is returned even for bad input.
        if (validation && !isInt(buffer, startInclusive, endExclusive))
        {
            invalidFormat(tag);
        }
        return buffer.getInt(startInclusive, endExclusive);
    }

    public int getIntFlyweight(
        final AsciiBuffer buffer, final int offset, final int length, final int tag, final boolean validation)
    {
        return getInt(buffer, offset, offset + length, tag, validation);
    }

    /**
     * Uses the decoder's own handler field, which may be null, in which case overflow is treated
     * as invalid.
     */
    public DecimalFloat getFloatFlyweight(
        final AsciiBuffer buffer,
        final DecimalFloat number,
        final int offset,
        final int length,
        final int tag,
        final boolean validation)
    {
        return getFloat(buffer, number, offset, length, tag, validation, decimalFloatOverflowHandler);
    }

    public DecimalFloat getFloat(
        final AsciiBuffer buffer,
        final DecimalFloat number,
        final int offset,
        final int length,
        final int tag,
        final boolean validation,
        final DecimalFloatOverflowHandler overflowHandler)
    {
        final int end = offset + length;
        int index = offset;
        // An empty range gives negative false, and the minus is consumed only once.
        final boolean negative = index < end && buffer.getByte(index) == '-';
        if (negative)
        {
            index++;
        }

        long value = 0;
        int scale = 0;
        int digits = 0;
        boolean seenPoint = false;
        for (; index < end; index++)
        {
            final byte character = buffer.getByte(index);
            // Only the first point is accepted; a second one fails the digit test below and makes
            // the value invalid.
            if (character == '.' && !seenPoint)
            {
                seenPoint = true;
            }
            else if (character >= '0' && character <= '9')
            {
                // Leading zeros count as digits, so nineteen characters such as
                // "0000000000000000001" overflow.
                if (++digits > MAX_DECIMAL_DIGITS)
                {
                    if (overflowHandler != null)
                    {
                        return overflowHandler.handleOverflow(buffer, offset, length, tag, number);
                    }
                    return invalidDecimal(number, tag, validation);
                }
                // For "-12.50": 1, 12, point, 125 with scale 1, 1250 with scale 2, then set(-1250,
                // 2).
                value = value * 10 + character - '0';
                if (seenPoint)
                {
                    scale++;
                }
            }
            else
            {
                return invalidDecimal(number, tag, validation);
            }
        }

        // Empty input, "-" alone or "." alone has no digits and is rejected.
        if (digits == 0)
        {
            return invalidDecimal(number, tag, validation);
        }
        return number.set(negative ? -value : value, scale);
    }

    private DecimalFloat invalidDecimal(final DecimalFloat number, final int tag, final boolean validation)
    {
        if (validation)
        {
            invalidFormat(tag);
        }
        return number.reset();
    }

    private void invalidFormat(final int tag)
    {
        invalidTagId = tag;
        rejectReason = INCORRECT_DATA_FORMAT;
    }

    private static boolean isInt(final AsciiBuffer buffer, final int startInclusive, final int endExclusive)
    {
        // An empty range or a lone "-" leaves start equal to end and fails; "-0" passes.
        final int start = startInclusive < endExclusive && buffer.getByte(startInclusive) == '-' ?
            startInclusive + 1 : startInclusive;
        if (start == endExclusive)
        {
            return false;
        }
        for (int index = start; index < endExclusive; index++)
        {
            final byte character = buffer.getByte(index);
            if (character < '0' || character > '9')
            {
                return false;
            }
        }
        return true;
    }
}
