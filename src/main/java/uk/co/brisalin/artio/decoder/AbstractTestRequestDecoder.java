package uk.co.brisalin.artio.decoder;

/**
 * A Test Request of any dictionary.
 */
public interface AbstractTestRequestDecoder extends MessageDecoder
{
    char[] testReqID();

    int testReqIDLength();
}
