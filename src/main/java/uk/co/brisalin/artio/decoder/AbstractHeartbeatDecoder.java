package uk.co.brisalin.artio.decoder;

/**
 * A Heartbeat of any dictionary.
 */
public interface AbstractHeartbeatDecoder
{
}
