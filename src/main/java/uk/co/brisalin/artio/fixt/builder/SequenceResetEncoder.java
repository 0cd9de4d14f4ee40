package uk.co.brisalin.artio.fixt.builder;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.HeaderEncoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class SequenceResetEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "4".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] gapFillFlag;
    private char[] newSeqNo;

    public HeaderEncoder header()
    {
        return header;
    }

    public SequenceResetEncoder gapFillFlag(final boolean value)
    {
        gapFillFlag = new char[] {value ? 'Y' : 'N'};
        return this;
    }

    public SequenceResetEncoder newSeqNo(final int value)
    {
        newSeqNo = String.valueOf(value).toCharArray();
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 123, gapFillFlag);
        position = buffer.putField(position, 36, newSeqNo);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        gapFillFlag = null;
        newSeqNo = null;
    }
}
