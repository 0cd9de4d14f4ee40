package uk.co.brisalin.artio.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class TwoCharacterTypeMessageEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "@A".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] text;

    public HeaderEncoder header()
    {
        return header;
    }

    public TwoCharacterTypeMessageEncoder text(final char[] value, final int offset, final int length)
    {
        text = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 58, text);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        text = null;
    }
}
