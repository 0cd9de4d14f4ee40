package uk.co.brisalin.artio.builder;

import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class LogoutEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "5".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();

    public HeaderEncoder header()
    {
        return header;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        final int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
    }
}
