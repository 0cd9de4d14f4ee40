/*
 * Reads and writes FIX text in an Agrona UnsafeBuffer as one ASCII byte per character: scan,
 * getInt and the getters find and read values in a wrapped message, and putField appends tag=value
 * fields ending in SOH, returning the next write index so calls can be chained.
 */
package uk.co.brisalin.artio.util;

import org.agrona.concurrent.UnsafeBuffer;

public class MutableAsciiBuffer extends UnsafeBuffer implements AsciiBuffer
{
    public MutableAsciiBuffer()
    {
        super();
    }

    public MutableAsciiBuffer(final byte[] buffer)
    {
        super(buffer);
    }

    public int scan(final int startInclusive, final int endExclusive, final int terminator)
    {
        // Linear search; e.g. scanning 8=FIX for '=' from 0 returns 1.
        for (int index = startInclusive; index < endExclusive; index++)
        {
            if (getByte(index) == terminator)
            {
                return index;
            }
        }
        return UNKNOWN_INDEX;
    }

    public int getInt(final int startInclusive, final int endExclusive)
    {
        int index = startInclusive;
        // Only a leading minus is recognised; digits are not checked, and an empty range yields 0.
        final boolean negative = index < endExclusive && getByte(index) == '-';
        if (negative)
        {
            index++;
        }
        int value = 0;
        for (; index < endExclusive; index++)
        {
            // E.g. -42: after the sign, 0*10+4 = 4, then 4*10+2 = 42, returned as -42.
            value = value * 10 + getByte(index) - '0';
        }
        return negative ? -value : value;
    }

    /**
     * One ASCII character is one byte.
     */
    public char getChar(final int index)
    {
        return (char)getByte(index);
    }

    public char[] getChars(final char[] destination, final int offset, final int length)
    {
        // The caller must use the returned array, which is new only when destination is too short.
        final char[] chars = destination.length < length ? new char[length] : destination;
        for (int i = 0; i < length; i++)
        {
            chars[i] = (char)getByte(offset + i);
        }
        return chars;
    }

    public byte[] getBytes(final byte[] destination, final int offset, final int length)
    {
        final byte[] bytes = destination.length < length ? new byte[length] : destination;
        getBytes(offset, bytes, 0, length);
        return bytes;
    }

    public boolean getBoolean(final int index)
    {
        return getByte(index) == 'Y';
    }

    /**
     * Writes {@code tag=value} and a separator, or nothing when the value is null.
     *
     * @return the index after the field.
     */
    public int putField(final int index, final int tag, final char[] value)
    {
        // A null value omits the whole field, so optional fields need no check by the caller.
        if (value == null)
        {
            return index;
        }
        // E.g. tag 35 with value A at index 0 writes 35=A and SOH, returning 5.
        int position = putTag(index, tag);
        for (final char c : value)
        {
            putByte(position++, (byte)c);
        }
        putByte(position, SEPARATOR);
        return position + 1;
    }

    public int putField(final int index, final int tag, final byte[] value)
    {
        if (value == null)
        {
            return index;
        }
        final int position = putTag(index, tag);
        putBytes(position, value);
        putByte(position + value.length, SEPARATOR);
        return position + value.length + 1;
    }

    private int putTag(final int index, final int tag)
    {
        // putIntAscii returns the number of digits written, so position lands just after the tag.
        final int position = index + putIntAscii(index, tag);
        putByte(position, (byte)'=');
        return position + 1;
    }
}
