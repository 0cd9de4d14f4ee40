package uk.co.brisalin.artio.util;

import org.agrona.DirectBuffer;

/**
 * A buffer holding FIX text: one ASCII character per byte.
 */
public interface AsciiBuffer extends DirectBuffer
{
    int UNKNOWN_INDEX = -1;
    byte SEPARATOR = '\001';

    /**
     * @return the index of the first {@code terminator} in [startInclusive, endExclusive), or {@link #UNKNOWN_INDEX}.
     */
    int scan(int startInclusive, int endExclusive, int terminator);

    /**
     * Parses the ASCII decimal integer in [startInclusive, endExclusive).
     */
    int getInt(int startInclusive, int endExclusive);

    /**
     * Copies {@code length} characters into {@code destination}, which is only replaced when it is too small.
     */
    char[] getChars(char[] destination, int offset, int length);

    /**
     * Copies {@code length} bytes into {@code destination}, which is only replaced when it is too small.
     */
    byte[] getBytes(byte[] destination, int offset, int length);

    /**
     * @return whether the FIX boolean at {@code index} is Y.
     */
    boolean getBoolean(int index);
}
