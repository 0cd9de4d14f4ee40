package uk.co.brisalin.artio.fixt.decoder;

import java.nio.charset.StandardCharsets;

import org.agrona.AsciiSequenceView;
import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.decoder.AbstractTestRequestDecoder;
import uk.co.brisalin.artio.dictionary.CharArrayWrapper;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.fixt.Constants;
import uk.co.brisalin.artio.fixt.builder.TestRequestEncoder;
import uk.co.brisalin.artio.util.AsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class TestRequestDecoder extends CommonDecoderImpl implements MessageDecoder, AbstractTestRequestDecoder
{
    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(2); { if (Validation.CODEC_VALIDATION_ENABLED) { REQUIRED_FIELDS.add(112); } }
    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;

    public static final long MESSAGE_TYPE = 49L;
    public static final String MESSAGE_TYPE_AS_STRING = "1";

    public TestRequestDecoder()
    {
        alreadyVisitedFields = new IntHashSet(2);
        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(2);
        messageFields = new IntHashSet(66);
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
        this.messageFields.add(112);
        this.messageFields.add(93);
        this.messageFields.add(89);
        this.messageFields.add(10);

        trailer = new TrailerDecoder();
        header = new HeaderDecoder(trailer);
        testReqID = new char[1];
        testReqIDWrapper = new CharArrayWrapper();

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

        return true;

    }

    public static final char[] MESSAGE_TYPE_CHARS = "1".toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = "1".getBytes(StandardCharsets.US_ASCII);
    public final IntHashSet messageFields;

    private final TrailerDecoder trailer;
    private final HeaderDecoder header;

    private char[] testReqID;
    private int testReqIDOffset;
    private int testReqIDLength;
    private final CharArrayWrapper testReqIDWrapper;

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

    public char[] testReqID()
    {
        return testReqID;
    }

    public int testReqIDLength()
    {
        return testReqIDLength;
    }

    public String testReqIDAsString()
    {
        return new String(testReqID, 0, testReqIDLength);
    }

    public AsciiSequenceView testReqID(final AsciiSequenceView view)
    {
        return view.wrap(buffer, testReqIDOffset, testReqIDLength);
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
                case 112:
                    this.testReqID = buffer.getChars(this.testReqID, valueOffset, valueLength);
                    testReqIDOffset = valueOffset;
                    testReqIDLength = valueLength;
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
        resetTestReqID();
    }

    public void resetTestReqID()
    {
        this.testReqIDOffset = 0;
        this.testReqIDLength = 0;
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
        builder.append("\"MessageName\": \"TestRequest\",\n");
        builder.append("  \"header\": ");
        header().appendTo(builder, level + 1);
        builder.append("\n");
        CodecUtil.indent(builder, level);
        builder.append("\"TestReqID\": \"");
        builder.append(testReqID(), 0, testReqIDLength());
        builder.append("\",\n");
        CodecUtil.indent(builder, level-1);
        builder.append("}");
        return builder;
    }

    @Override
    public TestRequestEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((TestRequestEncoder) encoder);
    }

    public TestRequestEncoder toEncoder(final TestRequestEncoder encoder)
    {
        encoder.reset();
        encoder.testReqID(testReqID(), 0, testReqIDLength());
        return encoder;
    }
}
