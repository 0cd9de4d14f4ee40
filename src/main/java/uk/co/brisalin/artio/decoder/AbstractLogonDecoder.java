package uk.co.brisalin.artio.decoder;

/**
 * A Logon of any dictionary.
 */
public interface AbstractLogonDecoder extends MessageDecoder
{
    int heartBtInt();

    boolean hasResetSeqNumFlag();

    boolean resetSeqNumFlag();

    boolean validate();
}
