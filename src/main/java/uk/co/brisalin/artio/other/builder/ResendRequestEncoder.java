package uk.co.brisalin.artio.other.builder;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.HeaderEncoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class ResendRequestEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "2".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] beginSeqNo;
    private char[] endSeqNo;

    public HeaderEncoder header()
    {
        return header;
    }

    public ResendRequestEncoder beginSeqNo(final int value)
    {
        beginSeqNo = String.valueOf(value).toCharArray();
        return this;
    }

    public ResendRequestEncoder endSeqNo(final int value)
    {
        endSeqNo = String.valueOf(value).toCharArray();
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 7, beginSeqNo);
        position = buffer.putField(position, 16, endSeqNo);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        beginSeqNo = null;
        endSeqNo = null;
    }
}
