/*
 * Holds a decimal as an unscaled long plus a power-of-ten scale, mutable in place so one instance
 * can be reused. Both constructor and reset go through set, and the pair of minimum values marks
 * NaN. appendTo renders the plain decimal text, and toString wraps it.
 */
package uk.co.brisalin.artio.fields;

/**
 * A decimal number: {@code value} times ten to the power of minus {@code scale}, so 12.50 is 1250 with scale 2.
 */
public final class DecimalFloat
{
    /**
     * Together with NAN_SCALE this marks NaN; appendTo prints "NaN" only when both fields hold
     * these sentinels.
     */
    private static final long NAN_VALUE = Long.MIN_VALUE;
    private static final int NAN_SCALE = Integer.MIN_VALUE;

    private long value;
    private int scale;

    public DecimalFloat(final long value, final int scale)
    {
        set(value, scale);
    }

    public static DecimalFloat newNaNValue()
    {
        return new DecimalFloat(NAN_VALUE, NAN_SCALE);
    }

    public DecimalFloat set(final long value, final int scale)
    {
        this.value = value;
        this.scale = scale;
        return this;
    }

    /**
     * Makes it NaN again, the value of a field that has not been read.
     */
    public DecimalFloat reset()
    {
        return set(NAN_VALUE, NAN_SCALE);
    }

    public long value()
    {
        return value;
    }

    public int scale()
    {
        return scale;
    }

    public void appendTo(final StringBuilder builder)
    {
        if (value == NAN_VALUE && scale == NAN_SCALE)
        {
            builder.append("NaN");
            return;
        }
        final String digits = Long.toString(Math.abs(value));
        if (value < 0)
        {
            builder.append('-');
        }
        // A zero or negative scale multiplies by ten per step, so 12 with scale -2 prints "1200"
        // and 12 with scale 0 prints "12".
        if (scale <= 0)
        {
            builder.append(digits);
            for (int i = scale; i < 0; i++)
            {
                builder.append('0');
            }
            return;
        }
        // If there are no whole digits, leading fractional zeros are padded: 5 with scale 3 gives
        // integerDigits -2, so the loop adds two zeros for "0.005", and 25 with scale 2 gives 0
        // for "0.25".
        final int integerDigits = digits.length() - scale;
        if (integerDigits <= 0)
        {
            builder.append("0.");
            for (int i = integerDigits; i < 0; i++)
            {
                builder.append('0');
            }
            builder.append(digits);
        }
        else
        {
            // The point is split inside the digits: 1250 with scale 2 gives integerDigits 2, so
            // "12" + "." + "50".
            builder.append(digits, 0, integerDigits).append('.').append(digits, integerDigits, digits.length());
        }
    }

    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        appendTo(builder);
        return builder.toString();
    }
}
