package uk.co.brisalin.artio.decoder;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.util.AsciiBuffer;

/**
 * The standard header: it reads from the start of a message up to the first tag that is not a header tag.
 */
@Generated("uk.co.brisalin.artio")
public class HeaderDecoder extends CommonDecoderImpl
{
    private static final int[] HEADER_FIELDS = {8, 9, 35, 49, 56, 34, 50, 142, 57, 143, 43, 97, 52, 122, 369};

    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(14);
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            REQUIRED_FIELDS.add(8);
            REQUIRED_FIELDS.add(9);
            REQUIRED_FIELDS.add(35);
            REQUIRED_FIELDS.add(49);
            REQUIRED_FIELDS.add(56);
            REQUIRED_FIELDS.add(34);
            REQUIRED_FIELDS.add(52);
        }
    }

    private final IntHashSet headerFields = new IntHashSet(64);
    private final IntHashSet alreadyVisitedFields = new IntHashSet(64);
    private final IntHashSet missingRequiredFields = new IntHashSet(14);

    private char[] beginString = new char[1];
    private int beginStringLength;
    private int bodyLength;
    private char[] msgType = new char[1];
    private int msgTypeLength;
    private char[] senderCompID = new char[1];
    private int senderCompIDLength;
    private char[] targetCompID = new char[1];
    private int targetCompIDLength;
    private int msgSeqNum;
    private byte[] sendingTime = new byte[24];
    private int sendingTimeLength;
    private boolean possDupFlag;
    private boolean hasPossDupFlag;

    public HeaderDecoder(final TrailerDecoder trailer)
    {
        this(trailer, new int[0]);
    }

    /**
     * For a dictionary whose header knows more tags than the standard ones.
     */
    protected HeaderDecoder(final TrailerDecoder trailer, final int... extraHeaderFields)
    {
        for (final int tag : HEADER_FIELDS)
        {
            headerFields.add(tag);
        }
        for (final int tag : extraHeaderFields)
        {
            headerFields.add(tag);
        }
    }

    public boolean validate()
    {
        if (rejectReason != -1)
        {
            return false;
        }
        final IntHashSet.IntIterator missingFieldsIterator = missingRequiredFields.iterator();
        if (missingFieldsIterator.hasNext())
        {
            invalidTagId = missingFieldsIterator.nextValue();
            rejectReason = 1;
            return false;
        }
        return true;
    }

    public char[] beginString()
    {
        return beginString;
    }

    public int beginStringLength()
    {
        return beginStringLength;
    }

    public String beginStringAsString()
    {
        return new String(beginString, 0, beginStringLength);
    }

    public int bodyLength()
    {
        return bodyLength;
    }

    public char[] msgType()
    {
        return msgType;
    }

    public int msgTypeLength()
    {
        return msgTypeLength;
    }

    public char[] senderCompID()
    {
        return senderCompID;
    }

    public int senderCompIDLength()
    {
        return senderCompIDLength;
    }

    public String senderCompIDAsString()
    {
        return new String(senderCompID, 0, senderCompIDLength);
    }

    public char[] targetCompID()
    {
        return targetCompID;
    }

    public int targetCompIDLength()
    {
        return targetCompIDLength;
    }

    public String targetCompIDAsString()
    {
        return new String(targetCompID, 0, targetCompIDLength);
    }

    public int msgSeqNum()
    {
        return msgSeqNum;
    }

    public byte[] sendingTime()
    {
        return sendingTime;
    }

    public int sendingTimeLength()
    {
        return sendingTimeLength;
    }

    public boolean possDupFlag()
    {
        return hasPossDupFlag && possDupFlag;
    }

    public boolean hasPossDupFlag()
    {
        return hasPossDupFlag;
    }

    /**
     * @return the length of the header that was read.
     */
    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
            alreadyVisitedFields.clear();
        }
        this.buffer = buffer;
        final int end = offset + length;
        int position = offset;

        while (position < end)
        {
            final int equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                break;
            }
            final int tag = buffer.getInt(position, equalsPosition);
            if (!headerFields.contains(tag))
            {
                break;
            }

            final int valueOffset = equalsPosition + 1;
            final int endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                rejectReason = 5;
                break;
            }
            final int valueLength = endOfField - valueOffset;

            if (Validation.CODEC_VALIDATION_ENABLED)
            {
                if (valueLength == 0)
                {
                    invalidTagId = tag;
                    rejectReason = 4;
                }
                if (!alreadyVisitedFields.add(tag))
                {
                    invalidTagId = tag;
                    rejectReason = 13;
                }
                missingRequiredFields.remove(tag);
            }

            switch (tag)
            {
                case 8:
                    beginString = buffer.getChars(beginString, valueOffset, valueLength);
                    beginStringLength = valueLength;
                    break;

                case 9:
                    bodyLength = getInt(buffer, valueOffset, endOfField, 9, Validation.CODEC_VALIDATION_ENABLED);
                    break;

                case 35:
                    msgType = buffer.getChars(msgType, valueOffset, valueLength);
                    msgTypeLength = valueLength;
                    break;

                case 49:
                    senderCompID = buffer.getChars(senderCompID, valueOffset, valueLength);
                    senderCompIDLength = valueLength;
                    break;

                case 56:
                    targetCompID = buffer.getChars(targetCompID, valueOffset, valueLength);
                    targetCompIDLength = valueLength;
                    break;

                case 34:
                    msgSeqNum = getInt(buffer, valueOffset, endOfField, 34, Validation.CODEC_VALIDATION_ENABLED);
                    break;

                case 52:
                    sendingTime = buffer.getBytes(sendingTime, valueOffset, valueLength);
                    sendingTimeLength = valueLength;
                    break;

                case 43:
                    possDupFlag = buffer.getBoolean(valueOffset);
                    hasPossDupFlag = true;
                    break;

                default:
                    break;
            }
            position = endOfField + 1;
        }
        return position - offset;
    }

    public void reset()
    {
        buffer = null;
        beginStringLength = 0;
        bodyLength = 0;
        msgTypeLength = 0;
        senderCompIDLength = 0;
        targetCompIDLength = 0;
        msgSeqNum = 0;
        sendingTimeLength = 0;
        hasPossDupFlag = false;
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            invalidTagId = -1;
            rejectReason = -1;
            missingRequiredFields.clear();
            alreadyVisitedFields.clear();
        }
    }

    public String toString()
    {
        return appendTo(new StringBuilder(), 1).toString();
    }

    public StringBuilder appendTo(final StringBuilder builder, final int level)
    {
        builder.append("{\n");
        CodecUtil.indent(builder, level);
        builder.append("\"MessageName\": \"Header\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"BeginString\": \"").append(beginString, 0, beginStringLength).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"BodyLength\": \"").append(bodyLength).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"MsgType\": \"").append(msgType, 0, msgTypeLength).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"SenderCompID\": \"").append(senderCompID, 0, senderCompIDLength).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"TargetCompID\": \"").append(targetCompID, 0, targetCompIDLength).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"MsgSeqNum\": \"").append(msgSeqNum).append("\",\n");
        if (hasPossDupFlag)
        {
            CodecUtil.indent(builder, level);
            builder.append("\"PossDupFlag\": \"").append(possDupFlag).append("\",\n");
        }
        CodecUtil.indent(builder, level);
        builder.append("\"SendingTime\": \"");
        CodecUtil.appendData(builder, sendingTime, sendingTimeLength);
        builder.append("\",\n");
        CodecUtil.indent(builder, level - 1);
        builder.append("}");
        return builder;
    }
}
