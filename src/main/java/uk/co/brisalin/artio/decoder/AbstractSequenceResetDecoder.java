package uk.co.brisalin.artio.decoder;

/**
 * A Sequence Reset of any dictionary.
 */
public interface AbstractSequenceResetDecoder extends MessageDecoder
{
    int newSeqNo();
}
