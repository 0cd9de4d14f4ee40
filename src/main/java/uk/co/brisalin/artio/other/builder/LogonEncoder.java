package uk.co.brisalin.artio.other.builder;

import java.util.Arrays;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.HeaderEncoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class LogonEncoder implements Encoder
{
    private static final char[] MESSAGE_TYPE = "A".toCharArray();

    private final HeaderEncoder header = new HeaderEncoder();
    private char[] encryptMethod;
    private char[] heartBtInt;
    private char[] rawDataLength;
    private byte[] rawData;
    private char[] resetSeqNumFlag;
    private char[] nextExpectedMsgSeqNum;
    private char[] maxMessageSize;
    private char[] testMessageIndicator;
    private char[] username;
    private char[] password;

    public HeaderEncoder header()
    {
        return header;
    }

    public LogonEncoder encryptMethod(final int value)
    {
        encryptMethod = String.valueOf(value).toCharArray();
        return this;
    }

    public LogonEncoder heartBtInt(final int value)
    {
        heartBtInt = String.valueOf(value).toCharArray();
        return this;
    }

    public LogonEncoder rawDataLength(final int value)
    {
        rawDataLength = String.valueOf(value).toCharArray();
        return this;
    }

    public LogonEncoder rawDataAsCopy(final byte[] value, final int offset, final int length)
    {
        rawData = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public LogonEncoder resetSeqNumFlag(final boolean value)
    {
        resetSeqNumFlag = new char[] {value ? 'Y' : 'N'};
        return this;
    }

    public LogonEncoder nextExpectedMsgSeqNum(final int value)
    {
        nextExpectedMsgSeqNum = String.valueOf(value).toCharArray();
        return this;
    }

    public LogonEncoder maxMessageSize(final int value)
    {
        maxMessageSize = String.valueOf(value).toCharArray();
        return this;
    }

    public LogonEncoder testMessageIndicator(final boolean value)
    {
        testMessageIndicator = new char[] {value ? 'Y' : 'N'};
        return this;
    }

    public LogonEncoder username(final char[] value, final int offset, final int length)
    {
        username = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public LogonEncoder password(final char[] value, final int offset, final int length)
    {
        password = Arrays.copyOfRange(value, offset, offset + length);
        return this;
    }

    public int encode(final MutableAsciiBuffer buffer, final int offset)
    {
        int position = header.startMessage(buffer, offset, MESSAGE_TYPE);
        position = buffer.putField(position, 98, encryptMethod);
        position = buffer.putField(position, 108, heartBtInt);
        position = buffer.putField(position, 95, rawDataLength);
        position = buffer.putField(position, 96, rawData);
        position = buffer.putField(position, 141, resetSeqNumFlag);
        position = buffer.putField(position, 789, nextExpectedMsgSeqNum);
        position = buffer.putField(position, 383, maxMessageSize);
        position = buffer.putField(position, 464, testMessageIndicator);
        position = buffer.putField(position, 553, username);
        position = buffer.putField(position, 554, password);
        return header.finishMessage(buffer, offset, position);
    }

    public void reset()
    {
        header.reset();
        encryptMethod = null;
        heartBtInt = null;
        rawDataLength = null;
        rawData = null;
        resetSeqNumFlag = null;
        nextExpectedMsgSeqNum = null;
        maxMessageSize = null;
        testMessageIndicator = null;
        username = null;
        password = null;
    }
}
