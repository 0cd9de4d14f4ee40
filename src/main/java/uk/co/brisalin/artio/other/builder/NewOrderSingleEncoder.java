package uk.co.brisalin.artio.other.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.HeaderEncoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class NewOrderSingleEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "D".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] clOrdID;
    private final InstrumentEncoder instrument = new InstrumentEncoder();
    private char[] side;
    private byte[] transactTime;
    private final OrderQtyDataEncoder orderQtyData = new OrderQtyDataEncoder();
    private char[] ordType;
    private char[] price;

    public HeaderEncoder header()
    {
        return header;
    }

    public NewOrderSingleEncoder clOrdID(final char[] value, final int offset, final int length)
    {
        clOrdID = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public InstrumentEncoder instrument()
    {
        return instrument;
    }

    public NewOrderSingleEncoder side(final char value)
    {
        side = new char[] {value};
        return this;
    }

    public NewOrderSingleEncoder transactTimeAsCopy(final byte[] value, final int offset, final int length)
    {
        transactTime = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public OrderQtyDataEncoder orderQtyData()
    {
        return orderQtyData;
    }

    public NewOrderSingleEncoder ordType(final char value)
    {
        ordType = new char[] {value};
        return this;
    }

    public NewOrderSingleEncoder price(final DecimalFloat value)
    {
        price = value.toString().toCharArray();
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 11, clOrdID);
        position = instrument.encode(buffer, position);
        position = buffer.putField(position, 54, side);
        position = buffer.putField(position, 60, transactTime);
        position = orderQtyData.encode(buffer, position);
        position = buffer.putField(position, 40, ordType);
        position = buffer.putField(position, 44, price);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        clOrdID = null;
        instrument.reset();
        side = null;
        transactTime = null;
        orderQtyData.reset();
        ordType = null;
        price = null;
    }
}
