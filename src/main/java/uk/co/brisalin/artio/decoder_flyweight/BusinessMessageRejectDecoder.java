package uk.co.brisalin.artio.decoder_flyweight;

import java.nio.charset.StandardCharsets;

import org.agrona.AsciiSequenceView;
import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.Constants;
import uk.co.brisalin.artio.builder.BusinessMessageRejectEncoder;
import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.decoder.HeaderDecoder;
import uk.co.brisalin.artio.decoder.MessageDecoder;
import uk.co.brisalin.artio.decoder.TrailerDecoder;
import uk.co.brisalin.artio.dictionary.CharArrayWrapper;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.util.AsciiBuffer;

@SuppressWarnings("unused")
@Generated(value = "uk.co.brisalin.artio")
public class BusinessMessageRejectDecoder extends CommonDecoderImpl implements MessageDecoder
{
    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(4);
    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;

    private int refSeqNum;
    private boolean hasRefSeqNum;
    private int refSeqNumOffset;
    private int refSeqNumLength;

    private char[] refMsgType;
    private int refMsgTypeOffset;
    private int refMsgTypeLength;

    private final CharArrayWrapper refMsgTypeWrapper;

    private char[] businessRejectRefID;
    private boolean hasBusinessRejectRefID;
    private int businessRejectRefIDOffset;
    private int businessRejectRefIDLength;

    private final CharArrayWrapper businessRejectRefIDWrapper;

    private int businessRejectReason;
    private int businessRejectReasonOffset;
    private int businessRejectReasonLength;

    private char[] text;
    private boolean hasText;
    private int textOffset;
    private int textLength;

    private final CharArrayWrapper textWrapper;

    /* [MessageType = j] */

    public static final long MESSAGE_TYPE = 106L;
    public static final String MESSAGE_TYPE_AS_STRING = "j";
    public static final char[] MESSAGE_TYPE_CHARS = MESSAGE_TYPE_AS_STRING.toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = MESSAGE_TYPE_AS_STRING.getBytes(StandardCharsets.US_ASCII);
    public final IntHashSet messageFields;

    private final TrailerDecoder trailer;
    private final HeaderDecoder header;

    public BusinessMessageRejectDecoder()
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            REQUIRED_FIELDS.add(372);
            REQUIRED_FIELDS.add(380);

        }

        alreadyVisitedFields = new IntHashSet(10);

        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(4);
        messageFields = new IntHashSet(42);
        messageFields.add(8);
        messageFields.add(9);
        messageFields.add(35);
        messageFields.add(49);
        messageFields.add(56);
        messageFields.add(34);
        messageFields.add(50);
        messageFields.add(142);
        messageFields.add(57);
        messageFields.add(143);
        messageFields.add(43);
        messageFields.add(97);
        messageFields.add(52);
        messageFields.add(122);
        messageFields.add(369);

        messageFields.add(45);
        messageFields.add(372);
        messageFields.add(379);
        messageFields.add(380);

        messageFields.add(58);

        messageFields.add(10);

        trailer = new TrailerDecoder();
        header = new HeaderDecoder(trailer);
        refSeqNum = Integer.MIN_VALUE;
        refMsgType = new char[1];

        refMsgTypeWrapper = new CharArrayWrapper();

        businessRejectRefID = new char[1];

        businessRejectRefIDWrapper = new CharArrayWrapper();

        businessRejectReason = Integer.MIN_VALUE;
        text = new char[1];

        textWrapper = new CharArrayWrapper();
    }

    public boolean validate()
    {
        if (rejectReason != -1)
        {
            return false;
        }

        final IntHashSet.IntIterator missingFieldsIterator = missingRequiredFields.iterator();
        final IntHashSet.IntIterator unknownFieldsIterator = unknownFields.iterator();

        if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED && unknownFieldsIterator.hasNext())
        {
            invalidTagId = unknownFieldsIterator.nextValue();
            rejectReason = Constants.ALL_FIELDS.contains(invalidTagId)
                ? 2
                : 0;
            return false;
        }

        if (!header.validate())
        {
            invalidTagId = header.invalidTagId();
            rejectReason = header.rejectReason();
            return false;
        }

        if (!trailer.validate())
        {
            invalidTagId = trailer.invalidTagId();
            rejectReason = trailer.rejectReason();
            return false;
        }

        if (missingFieldsIterator.hasNext())
        {
            invalidTagId = missingFieldsIterator.nextValue();
            rejectReason = 1;
            return false;
        }

        return true;
    }

    @Override
    public TrailerDecoder trailer()
    {
        return trailer;
    }

    @Override
    public HeaderDecoder header()
    {
        return header;
    }

    public int refSeqNum()
    {
        if (!hasRefSeqNum)
        {
            throw new IllegalArgumentException("No value for optional field: RefSeqNum");
        }

        if (buffer != null && refSeqNumLength > 0)
        {
            this.refSeqNum = getIntFlyweight(buffer, refSeqNumOffset, refSeqNumLength, 45, Validation.CODEC_VALIDATION_ENABLED);
        }

        return this.refSeqNum;
    }

    public boolean hasRefSeqNum()
    {
        return hasRefSeqNum;
    }

    public int refSeqNumLength()
    {
        if (!hasRefSeqNum)
        {
            throw new IllegalArgumentException("No value for optional field: RefSeqNum");
        }

        return refSeqNumLength;
    }

    public char[] refMsgType()
    {

        if (buffer != null && refMsgTypeLength > 0)
        {
            this.refMsgType = buffer.getChars(this.refMsgType, refMsgTypeOffset, refMsgTypeLength);
        }

        return this.refMsgType;
    }

    public int refMsgTypeLength()
    {

        return refMsgTypeLength;
    }

    public String refMsgTypeAsString()
    {
        return buffer != null ? buffer.getStringWithoutLengthAscii(refMsgTypeOffset, refMsgTypeLength) : "";
    }

    public AsciiSequenceView refMsgType(final AsciiSequenceView view)
    {

        return view.wrap(buffer, refMsgTypeOffset, refMsgTypeLength);
    }

    public char[] businessRejectRefID()
    {
        if (!hasBusinessRejectRefID)
        {
            throw new IllegalArgumentException("No value for optional field: BusinessRejectRefID");
        }

        if (buffer != null && businessRejectRefIDLength > 0)
        {
            this.businessRejectRefID = buffer.getChars(
                this.businessRejectRefID,
                businessRejectRefIDOffset,
                businessRejectRefIDLength);
        }

        return this.businessRejectRefID;
    }

    public boolean hasBusinessRejectRefID()
    {
        return hasBusinessRejectRefID;
    }

    public int businessRejectRefIDLength()
    {
        if (!hasBusinessRejectRefID)
        {
            throw new IllegalArgumentException("No value for optional field: BusinessRejectRefID");
        }

        return businessRejectRefIDLength;
    }

    public String businessRejectRefIDAsString()
    {
        return hasBusinessRejectRefID ?
            buffer.getStringWithoutLengthAscii(businessRejectRefIDOffset, businessRejectRefIDLength) : null;
    }

    public AsciiSequenceView businessRejectRefID(final AsciiSequenceView view)
    {
        if (!hasBusinessRejectRefID)
        {
            throw new IllegalArgumentException("No value for optional field: BusinessRejectRefID");
        }

        return view.wrap(buffer, businessRejectRefIDOffset, businessRejectRefIDLength);
    }

    public int businessRejectReason()
    {

        if (buffer != null && businessRejectReasonLength > 0)
        {
            this.businessRejectReason = getIntFlyweight(buffer, businessRejectReasonOffset, businessRejectReasonLength, 380, Validation.CODEC_VALIDATION_ENABLED);
        }

        return this.businessRejectReason;
    }

    public int businessRejectReasonLength()
    {

        return businessRejectReasonLength;
    }

    public char[] text()
    {
        if (!hasText)
        {
            throw new IllegalArgumentException("No value for optional field: Text");
        }

        if (buffer != null && textLength > 0)
        {
            this.text = buffer.getChars(this.text, textOffset, textLength);
        }

        return this.text;
    }

    public boolean hasText()
    {
        return hasText;
    }

    public int textLength()
    {
        if (!hasText)
        {
            throw new IllegalArgumentException("No value for optional field: Text");
        }

        return textLength;
    }

    public String textAsString()
    {
        return hasText ? buffer.getStringWithoutLengthAscii(textOffset, textLength) : null;
    }

    public AsciiSequenceView text(final AsciiSequenceView view)
    {
        if (!hasText)
        {
            throw new IllegalArgumentException("No value for optional field: Text");
        }

        return view.wrap(buffer, textOffset, textLength);
    }

    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        int position;
        int endOfField;
        int equalsPosition;

        int tag;

        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
            alreadyVisitedFields.clear();
        }
        this.buffer = buffer;

        final int end = offset + length;
        position = offset;
        position += header.decode(buffer, position, length);
        while (position < end)
        {
            equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                return position;
            }
            tag = buffer.getInt(position, equalsPosition);

            final int valueOffset = equalsPosition + 1;

            endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                rejectReason = 5;
                break;
            }
            final int valueLength = endOfField - valueOffset;

            // Validate tags
            if (Validation.CODEC_VALIDATION_ENABLED)
            {
                if (tag <= 0)
                {
                    invalidTagId = tag;
                    rejectReason = 0;
                }
                else if (valueLength == 0)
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
                case 45:
                    this.hasRefSeqNum = true;

                    refSeqNumOffset = valueOffset;
                    refSeqNumLength = valueLength;
                    break;

                case 372:

                    this.refMsgTypeOffset = valueOffset;
                    this.refMsgTypeLength = valueLength;

                    break;

                case 379:
                    this.hasBusinessRejectRefID = true;

                    businessRejectRefIDOffset = valueOffset;
                    businessRejectRefIDLength = valueLength;
                    break;

                case 380:

                    this.businessRejectReasonOffset = valueOffset;
                    this.businessRejectReasonLength = valueLength;

                    break;

                case 58:
                    this.hasText = true;

                    textOffset = valueOffset;
                    textLength = valueLength;
                    break;

                default:
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED)
                    {
                        alreadyVisitedFields.remove(tag);
                    }
                    else if (!trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        unknownFields.add(tag);
                    }

                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED || trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        position += trailer.decode(buffer, position, end - position);
                        return position - offset;
                    }
            }
            if (position < endOfField + 1)
            {
                position = endOfField + 1;
            }
        }

        position += trailer.decode(buffer, position, end - position);
        return position - offset;

    }

    public void reset()
    {
        header.reset();
        trailer.reset();
        resetMessage();
        buffer = null;
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            invalidTagId = -1;
            rejectReason = -1;
            missingRequiredFields.clear();
            unknownFields.clear();
            alreadyVisitedFields.clear();
        }
    }

    public void resetMessage()
    {
        resetRefSeqNum();
        resetRefMsgType();
        resetBusinessRejectRefID();
        resetBusinessRejectReason();
        resetText();
    }

    public void resetRefSeqNum()
    {
        this.hasRefSeqNum = false;

    }

    public void resetRefMsgType()
    {

        this.refMsgTypeOffset = 0;
        this.refMsgTypeLength = 0;
    }

    public void resetBusinessRejectRefID()
    {
        this.hasBusinessRejectRefID = false;

    }

    public void resetBusinessRejectReason()
    {

        this.businessRejectReasonLength = 0;
        this.businessRejectReason = Integer.MIN_VALUE;
    }

    public void resetText()
    {
        this.hasText = false;

    }

    @Override
    public String toString()
    {
        return appendTo(new StringBuilder()).toString();
    }

    public StringBuilder appendTo(final StringBuilder builder)
    {
        return appendTo(builder, 1);
    }

    public StringBuilder appendTo(final StringBuilder builder, final int level)
    {
        builder.append("{\n");
        CodecUtil.indent(builder, level);
        builder.append("\"MessageName\": \"BusinessMessageReject\",\n");
        builder.append("  \"header\": ");
        header.appendTo(builder, level + 1);
        builder.append("\n");
        if (hasRefSeqNum())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"RefSeqNum\": \"");

            builder.append(refSeqNum());
            builder.append("\",\n");
        }

        {
            CodecUtil.indent(builder, level);
            builder.append("\"RefMsgType\": \"");
            builder.append(refMsgType(), 0, refMsgTypeLength());
            builder.append("\",\n");
        }
        if (hasBusinessRejectRefID())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"BusinessRejectRefID\": \"");

            builder.append(businessRejectRefID(), 0, businessRejectRefIDLength());
            builder.append("\",\n");
        }

        {
            CodecUtil.indent(builder, level);
            builder.append("\"BusinessRejectReason\": \"");
            builder.append(businessRejectReason());
            builder.append("\",\n");
        }
        if (hasText())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"Text\": \"");
            builder.append(text(), 0, textLength());
            builder.append("\",\n");
        }

        CodecUtil.indent(builder, level - 1);

        builder.append("}");
        return builder;
    }

    @Override
    public BusinessMessageRejectEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((BusinessMessageRejectEncoder)encoder);
    }

    public BusinessMessageRejectEncoder toEncoder(final BusinessMessageRejectEncoder encoder)
    {
        encoder.reset();
        if (this.hasRefSeqNum())
        {
            encoder.refSeqNum(this.refSeqNum());
        }

        encoder.refMsgType(this.refMsgType(), 0, this.refMsgTypeLength());
        if (this.hasBusinessRejectRefID())
        {
            encoder.businessRejectRefID(this.businessRejectRefID(), 0, this.businessRejectRefIDLength());
        }

        encoder.businessRejectReason(this.businessRejectReason());
        if (this.hasText())
        {
            encoder.text(this.text(), 0, this.textLength());
        }

        return encoder;
    }

}
