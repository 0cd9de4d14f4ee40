package uk.co.brisalin.artio.decoder_flyweight;

import java.nio.charset.StandardCharsets;

import org.agrona.AsciiSequenceView;
import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.Constants;
import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.TwoCharacterTypeMessageEncoder;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.decoder.HeaderDecoder;
import uk.co.brisalin.artio.decoder.MessageDecoder;
import uk.co.brisalin.artio.decoder.TrailerDecoder;
import uk.co.brisalin.artio.dictionary.CharArrayWrapper;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.util.AsciiBuffer;

/**
 * Decoder for the TwoCharacterTypeMessage (type "@A") - Auto-generated class - do not modify.
 */
@Generated("uk.co.brisalin.artio")
public class TwoCharacterTypeMessageDecoder extends CommonDecoderImpl implements MessageDecoder
{
    // Used to validate that all required fields are present in the codec
    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(2);
    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;

    public TwoCharacterTypeMessageDecoder()
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            REQUIRED_FIELDS.add(58);
        }
        alreadyVisitedFields = new IntHashSet(2);
        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(2);
        messageFields = new IntHashSet(34);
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
        messageFields.add(58);
        messageFields.add(10);
        trailer = new TrailerDecoder();
        header = new HeaderDecoder(trailer);
        text = new char[1];
        textWrapper = new CharArrayWrapper();
    }

    public boolean validate()
    {
        if (rejectReason != -1)
        {
            return false;
        }
        IntHashSet.IntIterator missingFieldsIterator = missingRequiredFields.iterator();
        IntHashSet.IntIterator unknownFieldsIterator = unknownFields.iterator();
        if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED && unknownFieldsIterator.hasNext())
        {
            this.invalidTagId = unknownFieldsIterator.nextValue();
            // 2: known tag not defined for this message type, 0: invalid tag number
            this.rejectReason = Constants.ALL_FIELDS.contains(invalidTagId) ? 2 : 0;
            return false;
        }
        if (!header.validate())
        {
            this.invalidTagId = header.invalidTagId();
            this.rejectReason = header.rejectReason();
            return false;
        }
        if (!trailer.validate())
        {
            this.invalidTagId = trailer.invalidTagId();
            this.rejectReason = trailer.rejectReason();
            return false;
        }
        if (missingFieldsIterator.hasNext())
        {
            this.invalidTagId = missingFieldsIterator.nextValue();
            this.rejectReason = 1;
            return false;
        }
        return true;
    }

    public static final long MESSAGE_TYPE = 16704L;
    public static final String MESSAGE_TYPE_AS_STRING = "@A";
    public static final char[] MESSAGE_TYPE_CHARS = "@A".toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = "@A".getBytes(StandardCharsets.US_ASCII);
    public final IntHashSet messageFields;

    private final TrailerDecoder trailer;
    private final HeaderDecoder header;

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

    private char[] text;
    private int textOffset;
    private int textLength;
    private final CharArrayWrapper textWrapper;

    public char[] text()
    {
        if (this.buffer != null && this.textLength > 0)
        {
            this.text = this.buffer.getChars(this.text, textOffset, this.textLength);
        }
        return text;
    }

    public int textLength()
    {
        return textLength;
    }

    public String textAsString()
    {
        return this.buffer != null ? this.buffer.getStringWithoutLengthAscii(textOffset, this.textLength) : "";
    }

    public AsciiSequenceView text(final AsciiSequenceView view)
    {
        return view.wrap(this.buffer, textOffset, this.textLength);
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
                return position;
            }
            final int tag = buffer.getInt(position, equalsPosition);
            final int valueOffset = equalsPosition + 1;
            final int endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                this.rejectReason = 5;
                break;
            }
            final int valueLength = endOfField - valueOffset;
            if (Validation.CODEC_VALIDATION_ENABLED)
            {
                if (tag <= 0)
                {
                    this.invalidTagId = tag;
                    this.rejectReason = 0;
                }
                else if (valueLength == 0)
                {
                    this.invalidTagId = tag;
                    this.rejectReason = 4;
                }

                if (!alreadyVisitedFields.add(tag))
                {
                    this.invalidTagId = tag;
                    this.rejectReason = 13;
                }
                missingRequiredFields.remove(tag);
            }

            switch (tag)
            {
                case 58:
                {
                    this.textOffset = valueOffset;
                    this.textLength = valueLength;
                    break;
                }
                default:
                {
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED)
                    {
                        alreadyVisitedFields.remove(tag);
                    }
                    else if (!trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        unknownFields.add(tag);
                    }
                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED
                        || trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        position += trailer.decode(buffer, position, end - position);
                        return position - offset;
                    }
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
        this.buffer = null;
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            this.invalidTagId = -1;
            this.rejectReason = -1;
            missingRequiredFields.clear();
            unknownFields.clear();
            alreadyVisitedFields.clear();
        }
    }

    public void resetMessage()
    {
        resetText();
    }

    public void resetText()
    {
        this.textOffset = 0;
        this.textLength = 0;
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        return appendTo(builder).toString();
    }

    public StringBuilder appendTo(final StringBuilder builder)
    {
        return appendTo(builder, 1);
    }

    public StringBuilder appendTo(final StringBuilder builder, int level)
    {
        builder.append("{\n");
        CodecUtil.indent(builder, level);
        builder.append("\"MessageName\": \"TwoCharacterTypeMessage\",\n");
        builder.append("  \"header\": ");
        header.appendTo(builder, level + 1);
        builder.append("\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Text\": \"");
        builder.append(text(), 0, textLength());
        builder.append("\",\n");
        CodecUtil.indent(builder, level -1);
        builder.append("}");
        return builder;
    }

    @Override
    public TwoCharacterTypeMessageEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((TwoCharacterTypeMessageEncoder)encoder);
    }

    /**
    * Returns an encoder populated from a decoder object.
    *
    * @param encoder an input encoder
    * @return a loaded encoder
    */
    public TwoCharacterTypeMessageEncoder toEncoder(final TwoCharacterTypeMessageEncoder encoder)
    {
        encoder.reset();
        encoder.text(this.text(), 0, this.textLength());
        return encoder;
    }

}
