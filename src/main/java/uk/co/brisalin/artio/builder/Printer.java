package uk.co.brisalin.artio.builder;

import uk.co.brisalin.artio.util.AsciiBuffer;

/**
 * Prints a FIX message as text.
 */
public interface Printer
{
    String toString(AsciiBuffer input, int offset, int length, long messageType);
}
