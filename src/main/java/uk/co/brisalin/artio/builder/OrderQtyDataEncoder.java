package uk.co.brisalin.artio.builder;

import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class OrderQtyDataEncoder
{
    private char[] orderQty;

    public OrderQtyDataEncoder orderQty(final DecimalFloat value)
    {
        orderQty = value.toString().toCharArray();
        return this;
    }

    /**
     * Writes the fields that are set from {@code position}.
     *
     * @return the index after them.
     */
    public int encode(final MutableAsciiBuffer buffer, final int position)
    {
        return buffer.putField(position, 38, orderQty);
    }

    public void reset()
    {
        orderQty = null;
    }
}
