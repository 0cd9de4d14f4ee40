package uk.co.brisalin.artio.fixt.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.HeaderEncoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class TestRequestEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "1".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] testReqID;

    public HeaderEncoder header()
    {
        return header;
    }

    public TestRequestEncoder testReqID(final char[] value, final int offset, final int length)
    {
        testReqID = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 112, testReqID);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        testReqID = null;
    }
}
