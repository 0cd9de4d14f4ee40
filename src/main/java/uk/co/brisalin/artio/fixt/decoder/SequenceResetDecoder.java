package uk.co.brisalin.artio.fixt.decoder;

import java.nio.charset.StandardCharsets;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.decoder.AbstractSequenceResetDecoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.fixt.Constants;
import uk.co.brisalin.artio.fixt.builder.SequenceResetEncoder;
import uk.co.brisalin.artio.util.AsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class SequenceResetDecoder extends CommonDecoderImpl implements MessageDecoder, AbstractSequenceResetDecoder
{
    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(2); { if (Validation.CODEC_VALIDATION_ENABLED) { REQUIRED_FIELDS.add(36); } }
    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;

    public static final long MESSAGE_TYPE = 52L;
    public static final String MESSAGE_TYPE_AS_STRING = "4";

    public SequenceResetDecoder()
    {
        alreadyVisitedFields = new IntHashSet(4);
        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(2);
        messageFields = new IntHashSet(68);
        this.messageFields.add(8);
        this.messageFields.add(9);
        this.messageFields.add(35);
        this.messageFields.add(1128);
        this.messageFields.add(1156);
        this.messageFields.add(1129);
        this.messageFields.add(49);
        this.messageFields.add(56);
        this.messageFields.add(115);
        this.messageFields.add(128);
        this.messageFields.add(90);
        this.messageFields.add(91);
        this.messageFields.add(34);
        this.messageFields.add(50);
        this.messageFields.add(142);
        this.messageFields.add(57);
        this.messageFields.add(143);
        this.messageFields.add(116);
        this.messageFields.add(144);
        this.messageFields.add(129);
        this.messageFields.add(145);
        this.messageFields.add(43);
        this.messageFields.add(97);
        this.messageFields.add(52);
        this.messageFields.add(122);
        this.messageFields.add(212);
        this.messageFields.add(213);
        this.messageFields.add(347);
        this.messageFields.add(369);
        this.messageFields.add(123);
        this.messageFields.add(36);
        this.messageFields.add(93);
        this.messageFields.add(89);
        this.messageFields.add(10);

        trailer = new TrailerDecoder();
        header = new HeaderDecoder(trailer);
        gapFillFlagLength = 0;
        newSeqNo = Integer.MIN_VALUE;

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
            rejectReason = Constants.ALL_FIELDS.contains(invalidTagId) ?
                2 :
                0;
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
        if (hasGapFillFlag && Validation.CODEC_VALIDATION_ENABLED && gapFillFlagLength > 1)
        {
            invalidTagId = 123;
            rejectReason = 5;
            return false;
        }

        return true;

    }

    public static final char[] MESSAGE_TYPE_CHARS = "4".toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = "4".getBytes(StandardCharsets.US_ASCII);
    public final IntHashSet messageFields;

    private final TrailerDecoder trailer;
    private final HeaderDecoder header;

    private boolean gapFillFlag;
    private int gapFillFlagLength;
    private boolean hasGapFillFlag;
    private int newSeqNo;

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

    public int gapFillFlagLength()
    {
        return gapFillFlagLength;
    }

    public boolean gapFillFlag()
    {
        if (!hasGapFillFlag)
        {
            throw new IllegalArgumentException("No value for optional field: GapFillFlag");
        }
        return gapFillFlag;
    }

    public boolean hasGapFillFlag()
    {
        return hasGapFillFlag;
    }

    public  int newSeqNo()
    {
        return newSeqNo;
    }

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
        position += header.decode(buffer, position, length);


        while (position < end)
        {
            final int equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                // No equals sign found before the end of the buffer
                return position;
            }

            final int tag = buffer.getInt(position, equalsPosition);
            final int valueOffset = equalsPosition + 1;

            final int endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                rejectReason = 5;
                break;  // No delimiter found before the end of the buffer
            }

            final int valueLength = endOfField - valueOffset;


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
                case 36:
                    newSeqNo = getInt(buffer, valueOffset, endOfField, 36, Validation.CODEC_VALIDATION_ENABLED);
                    break;

                case 123:
                    hasGapFillFlag = true;
                    gapFillFlag = buffer.getBoolean(valueOffset);
                    gapFillFlagLength = valueLength;
                    break;

                default:
                    // Unknown field or the start of the trailer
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
                    break;

            }


            if (position < endOfField + 1)
            {
                position = endOfField + 1;
            }
        }
        // Decode trailer:
        position += trailer.decode(buffer, position, end - position);

        return position - offset;

    }

    public void reset()
    {
        header.reset();
        trailer.reset();
        resetMessage();
        this.buffer = null;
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
        resetGapFillFlag();
        resetNewSeqNo();
    }

    public void resetGapFillFlag()
    {
        this.hasGapFillFlag = false;
    }

    public void resetNewSeqNo()
    {
        this.newSeqNo = Integer.MIN_VALUE;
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
        builder.append("\"MessageName\": \"SequenceReset\",\n");
        builder.append("  \"header\": ");
        header().appendTo(builder, level + 1);
        builder.append("\n");
        if (hasGapFillFlag())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"GapFillFlag\": \"");
            builder.append(gapFillFlag);
            builder.append("\",\n");
        }
        CodecUtil.indent(builder, level);
        builder.append("\"NewSeqNo\": \"");
        builder.append(newSeqNo);
        builder.append("\",\n");
        CodecUtil.indent(builder, level-1);
        builder.append("}");
        return builder;
    }

    @Override
    public SequenceResetEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((SequenceResetEncoder) encoder);
    }

    public SequenceResetEncoder toEncoder(final SequenceResetEncoder encoder)
    {
        encoder.reset();
        if (hasGapFillFlag())
        {
            encoder.gapFillFlag(gapFillFlag());
        }
        encoder.newSeqNo(newSeqNo());
        return encoder;
    }
}
