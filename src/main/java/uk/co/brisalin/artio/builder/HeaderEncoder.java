package uk.co.brisalin.artio.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

/**
 * The standard header, shared by the encoders of every dictionary. It writes BeginString, BodyLength and MsgType
 * first and, with {@link #finishMessage}, the true BodyLength and the CheckSum.
 */
@Generated("uk.co.brisalin.artio")
public class HeaderEncoder
{
    private static final char[] DEFAULT_BEGIN_STRING = "FIX.4.4".toCharArray();
    private static final int BODY_LENGTH_ROOM = 7;

    private char[] beginString = DEFAULT_BEGIN_STRING;
    private char[] senderCompID;
    private char[] targetCompID;
    private char[] msgSeqNum;
    private char[] possDupFlag;
    private byte[] sendingTime;

    public HeaderEncoder beginString(final char[] value, final int offset, final int length)
    {
        beginString = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public HeaderEncoder senderCompID(final char[] value, final int offset, final int length)
    {
        senderCompID = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public HeaderEncoder targetCompID(final char[] value, final int offset, final int length)
    {
        targetCompID = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public HeaderEncoder msgSeqNum(final int value)
    {
        msgSeqNum = String.valueOf(value).toCharArray();
        return this;
    }

    public HeaderEncoder possDupFlag(final boolean value)
    {
        possDupFlag = new char[] {value ? 'Y' : 'N'};
        return this;
    }

    public HeaderEncoder sendingTimeAsCopy(final byte[] value, final int offset, final int length)
    {
        sendingTime = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public void reset()
    {
        beginString = DEFAULT_BEGIN_STRING;
        senderCompID = null;
        targetCompID = null;
        msgSeqNum = null;
        possDupFlag = null;
        sendingTime = null;
    }

    /**
     * Writes BeginString, room for BodyLength, MsgType and the header fields that are set.
     *
     * @return the index where the body starts.
     */
    public int startMessage(final MutableAsciiBuffer buffer, final int offset, final char[] msgType)
    {
        int position = buffer.putField(offset, 8, beginString);
        buffer.putByte(position, (byte)'9');
        buffer.putByte(position + 1, (byte)'=');
        position = bodyLengthIndex(offset) + BODY_LENGTH_ROOM;
        position = buffer.putField(position, 35, msgType);
        position = buffer.putField(position, 49, senderCompID);
        position = buffer.putField(position, 56, targetCompID);
        position = buffer.putField(position, 34, msgSeqNum);
        position = buffer.putField(position, 43, possDupFlag);
        return buffer.putField(position, 52, sendingTime);
    }

    /**
     * Writes the BodyLength of the fields between it and {@code end}, closes the gap that was left for it, and
     * appends the CheckSum.
     *
     * @return the length of the whole message.
     */
    public int finishMessage(final MutableAsciiBuffer buffer, final int offset, final int end)
    {
        final int bodyLengthIndex = bodyLengthIndex(offset);
        final int bodyStart = bodyLengthIndex + BODY_LENGTH_ROOM;
        final int bodyLength = end - bodyStart;
        int position = bodyLengthIndex + buffer.putIntAscii(bodyLengthIndex, bodyLength);
        buffer.putByte(position++, MutableAsciiBuffer.SEPARATOR);
        for (int index = bodyStart; index < end; index++)
        {
            buffer.putByte(position++, buffer.getByte(index));
        }

        int checkSum = 0;
        for (int index = offset; index < position; index++)
        {
            checkSum += buffer.getByte(index);
        }
        final char[] checkSumChars = String.format("%03d", checkSum & 0xFF).toCharArray();
        return buffer.putField(position, 10, checkSumChars) - offset;
    }

    private int bodyLengthIndex(final int offset)
    {
        // "8=" BeginString SOH "9="
        return offset + beginString.length + 5;
    }
}
