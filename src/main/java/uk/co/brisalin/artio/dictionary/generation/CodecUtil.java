/*
 * Static text helpers for readable dumps: indent adds two spaces per level and appendData copies
 * bytes into a StringBuilder.
 */
package uk.co.brisalin.artio.dictionary.generation;

public final class CodecUtil
{
    private CodecUtil()
    {
    }

    public static void indent(final StringBuilder builder, final int level)
    {
        // A level of zero or less adds nothing.
        for (int i = 0; i < level; i++)
        {
            builder.append("  ");
        }
    }

    public static void appendData(final StringBuilder builder, final byte[] bytes, final int length)
    {
        for (int i = 0; i < length; i++)
        {
            builder.append((char)bytes[i]);
        }
    }
}
