package uk.co.brisalin.artio.decoder;

import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.AsciiBuffer;

/**
 * The standard trailer. The message decoders hand over to it at the first of its {@link #REQUIRED_FIELDS}.
 */
@Generated("uk.co.brisalin.artio")
public class TrailerDecoder extends CommonDecoderImpl
{
    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(2);
    {
        REQUIRED_FIELDS.add(10);
    }

    private final IntHashSet trailerFields = new IntHashSet(8);
    private final IntHashSet missingRequiredFields = new IntHashSet(2);

    public TrailerDecoder()
    {
        this(new int[0]);
    }

    /**
     * For a dictionary whose trailer knows more tags than CheckSum.
     */
    protected TrailerDecoder(final int... extraTrailerFields)
    {
        trailerFields.add(10);
        for (final int tag : extraTrailerFields)
        {
            trailerFields.add(tag);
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

    /**
     * @return the length of the trailer that was read.
     */
    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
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
            final int endOfField = buffer.scan(equalsPosition + 1, end, AsciiBuffer.SEPARATOR);
            if (!trailerFields.contains(tag) || endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                break;
            }
            missingRequiredFields.remove(tag);
            position = endOfField + 1;
        }
        return position - offset;
    }

    public void reset()
    {
        buffer = null;
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            invalidTagId = -1;
            rejectReason = -1;
            missingRequiredFields.clear();
        }
    }
}
