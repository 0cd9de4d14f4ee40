package uk.co.brisalin.artio.decoder;

/**
 * A Resend Request of any dictionary.
 */
public interface AbstractResendRequestDecoder extends MessageDecoder
{
    int beginSeqNo();
}
