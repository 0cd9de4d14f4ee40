package uk.co.brisalin.artio.builder;

import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.util.AsciiBuffer;

/**
 * Decides the value of a decimal field with more digits than a {@link DecimalFloat} holds.
 */
public interface DecimalFloatOverflowHandler
{
    DecimalFloat handleOverflow(AsciiBuffer buffer, int offset, int length, int tagId, DecimalFloat number);
}
