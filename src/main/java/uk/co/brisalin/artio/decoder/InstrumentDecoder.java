/*
 * Read access to a decoded symbol, as chars plus length or as a buffer view.
 */
package uk.co.brisalin.artio.decoder;

import org.agrona.AsciiSequenceView;

public interface InstrumentDecoder
{
    char[] symbol();

    int symbolLength();

    AsciiSequenceView symbol(AsciiSequenceView view);
}
