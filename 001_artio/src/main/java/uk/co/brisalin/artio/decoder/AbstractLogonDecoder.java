package uk.co.brisalin.artio.decoder;

/**
 * A Logon of any dictionary.
 */
public interface AbstractLogonDecoder
{
}
