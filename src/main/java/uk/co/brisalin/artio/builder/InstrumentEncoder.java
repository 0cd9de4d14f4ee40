package uk.co.brisalin.artio.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class InstrumentEncoder
{
    private char[] symbol;

    public InstrumentEncoder symbol(final char[] value, final int offset, final int length)
    {
        symbol = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    /**
     * Writes the fields that are set from {@code position}.
     *
     * @return the index after them.
     */
    public int encode(final MutableAsciiBuffer buffer, final int position)
    {
        return buffer.putField(position, 55, symbol);
    }

    public void reset()
    {
        symbol = null;
    }
}
