package uk.co.brisalin.artio.other.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.HeaderEncoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class ExecutionReportEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "8".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] orderID;
    private char[] execID;
    private char[] execType;
    private char[] ordStatus;
    private final InstrumentEncoder instrument = new InstrumentEncoder();
    private char[] side;

    public HeaderEncoder header()
    {
        return header;
    }

    public ExecutionReportEncoder orderID(final char[] value, final int offset, final int length)
    {
        orderID = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public ExecutionReportEncoder execID(final char[] value, final int offset, final int length)
    {
        execID = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public ExecutionReportEncoder execType(final char value)
    {
        execType = new char[] {value};
        return this;
    }

    public ExecutionReportEncoder ordStatus(final char value)
    {
        ordStatus = new char[] {value};
        return this;
    }

    public InstrumentEncoder instrument()
    {
        return instrument;
    }

    public ExecutionReportEncoder side(final char value)
    {
        side = new char[] {value};
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 37, orderID);
        position = buffer.putField(position, 17, execID);
        position = buffer.putField(position, 150, execType);
        position = buffer.putField(position, 39, ordStatus);
        position = instrument.encode(buffer, position);
        position = buffer.putField(position, 54, side);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        orderID = null;
        execID = null;
        execType = null;
        ordStatus = null;
        instrument.reset();
        side = null;
    }
}
