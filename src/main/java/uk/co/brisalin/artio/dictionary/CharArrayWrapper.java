package uk.co.brisalin.artio.dictionary;

/**
 * The decoders keep one for each character field; nothing reads them yet.
 */
public final class CharArrayWrapper
{
}
