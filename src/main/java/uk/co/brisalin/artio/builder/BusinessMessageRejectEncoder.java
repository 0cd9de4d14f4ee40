package uk.co.brisalin.artio.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class BusinessMessageRejectEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "j".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] refSeqNum;
    private char[] refMsgType;
    private char[] businessRejectRefID;
    private char[] businessRejectReason;
    private char[] text;

    public HeaderEncoder header()
    {
        return header;
    }

    public BusinessMessageRejectEncoder refSeqNum(final int value)
    {
        refSeqNum = String.valueOf(value).toCharArray();
        return this;
    }

    public BusinessMessageRejectEncoder refMsgType(final char[] value, final int offset, final int length)
    {
        refMsgType = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public BusinessMessageRejectEncoder businessRejectRefID(final char[] value, final int offset, final int length)
    {
        businessRejectRefID = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public BusinessMessageRejectEncoder businessRejectReason(final int value)
    {
        businessRejectReason = String.valueOf(value).toCharArray();
        return this;
    }

    public BusinessMessageRejectEncoder text(final char[] value, final int offset, final int length)
    {
        text = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 45, refSeqNum);
        position = buffer.putField(position, 372, refMsgType);
        position = buffer.putField(position, 379, businessRejectRefID);
        position = buffer.putField(position, 380, businessRejectReason);
        position = buffer.putField(position, 58, text);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        refSeqNum = null;
        refMsgType = null;
        businessRejectRefID = null;
        businessRejectReason = null;
        text = null;
    }
}
