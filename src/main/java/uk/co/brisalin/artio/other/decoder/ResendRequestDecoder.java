package uk.co.brisalin.artio.other.decoder;

import java.nio.charset.StandardCharsets;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.decoder.AbstractResendRequestDecoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.other.Constants;
import uk.co.brisalin.artio.other.builder.ResendRequestEncoder;
import uk.co.brisalin.artio.util.AsciiBuffer;

@SuppressWarnings("unused")
@Generated("uk.co.brisalin.artio")
public class ResendRequestDecoder
    extends CommonDecoderImpl
    implements MessageDecoder, AbstractResendRequestDecoder
{

    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(4);

    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;

    public static final long MESSAGE_TYPE = '2';
    public static final String MESSAGE_TYPE_AS_STRING = "2";

    public ResendRequestDecoder()
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            REQUIRED_FIELDS.add(7);
            REQUIRED_FIELDS.add(16);
        }
        alreadyVisitedFields = new IntHashSet(4);
        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(4);
        messageFields = new IntHashSet(38);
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
        messageFields.add(999);
        messageFields.add(7);
        messageFields.add(16);
        messageFields.add(10);
        this.trailer = new TrailerDecoder();
        this.header = new HeaderDecoder(this.trailer);
        beginSeqNo = java.lang.Integer.MIN_VALUE;
        endSeqNo = java.lang.Integer.MIN_VALUE;
    }

    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    public boolean validate()
    {
        if (rejectReason != -1)
        {
            return false;
        }

        final IntHashSet.IntIterator missingFieldsIterator = this.missingRequiredFields.iterator();
        final IntHashSet.IntIterator unknownFieldsIterator = this.unknownFields.iterator();

        if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED && unknownFieldsIterator.hasNext())
        {
            this.invalidTagId = unknownFieldsIterator.nextValue();
            this.rejectReason = Constants.ALL_FIELDS.contains(this.invalidTagId) ? 2 : 0;
            return false;
        }

        if (!this.header.validate())
        {
            this.invalidTagId = this.header.invalidTagId();
            this.rejectReason = this.header.rejectReason();
            return false;
        }

        if (!this.trailer.validate())
        {
            this.invalidTagId = this.trailer.invalidTagId();
            this.rejectReason = this.trailer.rejectReason();
            return false;
        }


        if (missingFieldsIterator.hasNext())
        {
            this.invalidTagId = missingFieldsIterator.nextValue();
            this.rejectReason  = 1;
            return false;
        }

        return true;
    }


    public static final char[] MESSAGE_TYPE_CHARS = "2".toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = "2".getBytes(StandardCharsets.US_ASCII);

    public final IntHashSet messageFields;
    private final TrailerDecoder trailer;
    private final HeaderDecoder header;
    private int beginSeqNo;
    private int endSeqNo;

    public TrailerDecoder trailer()
    {
        return trailer;
    }

    public HeaderDecoder header()
    {
        return header;
    }

    public int beginSeqNo()
    {
        return beginSeqNo;
    }

    public int endSeqNo()
    {
        return endSeqNo;
    }


    @SuppressWarnings({"checkstyle:MethodLength", "checkstyle:NPathComplexity"})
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

        position += this.header.decode(buffer, position, length);
        while (position < end)
        {
            final int equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                return position;
            }
            final int tag = buffer.getInt(position, equalsPosition);
            final int valueOffset = equalsPosition + 1;

            final int endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                this.rejectReason  = 5;
                break;
            }
            final int valueLength = endOfField - valueOffset;

            if (Validation.CODEC_VALIDATION_ENABLED)
            {
                if (tag <= 0)
                {
                    this.invalidTagId = tag;
                    this.rejectReason  = 0;
                }
                else if (valueLength == 0)
                {
                    this.invalidTagId = tag;
                    this.rejectReason  = 4;
                }

                if (!alreadyVisitedFields.add(tag))
                {
                    this.invalidTagId = tag;
                    this.rejectReason  = 13;
                }

                missingRequiredFields.remove(tag);
            }

            switch (tag)
            {
                case 7:
                    beginSeqNo = getInt(buffer, valueOffset, endOfField, 7, Validation.CODEC_VALIDATION_ENABLED);
                    break;

                case 16:
                    endSeqNo = getInt(buffer, valueOffset, endOfField, 16, Validation.CODEC_VALIDATION_ENABLED);
                    break;

                default:
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED)
                    {
                        alreadyVisitedFields.remove(tag);
                    }
                    else if (!this.trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        unknownFields.add(tag);
                    }

                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED || this.trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        position += this.trailer.decode(buffer, position, end - position);

                        return position - offset;
                    }
            }
            if (position < endOfField + 1)
            {
                position = endOfField + 1;
            }
        }

        position += this.trailer.decode(buffer, position, end - position);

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
        resetBeginSeqNo();
        resetEndSeqNo();
    }

    public void resetBeginSeqNo()
    {
        beginSeqNo = java.lang.Integer.MIN_VALUE;
    }

    public void resetEndSeqNo()
    {
        endSeqNo = java.lang.Integer.MIN_VALUE;
    }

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
        builder.append("\"MessageName\": ").append("\"ResendRequest\"").append(",\n");
        builder.append("  \"header\": ");
        header.appendTo(builder, level + 1);
        builder.append("\n");
        CodecUtil.indent(builder, level);
        builder.append("\"BeginSeqNo\": ").append("\"").append(beginSeqNo).append("\"").append(",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"EndSeqNo\": ").append("\"").append(endSeqNo).append("\"").append(",\n");
        CodecUtil.indent(builder, level - 1);
        builder.append("}");
        return builder;
    }

    public ResendRequestEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((ResendRequestEncoder) encoder);
    }

    public ResendRequestEncoder toEncoder(final ResendRequestEncoder encoder)
    {
        encoder.reset();
        encoder.beginSeqNo(beginSeqNo());
        encoder.endSeqNo(endSeqNo());
        return encoder;
    }
}
