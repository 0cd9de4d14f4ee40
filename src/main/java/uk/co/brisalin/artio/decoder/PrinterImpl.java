package uk.co.brisalin.artio.decoder;

import org.agrona.collections.Long2ObjectHashMap;

import uk.co.brisalin.artio.builder.Printer;
import uk.co.brisalin.artio.decoder_flyweight.BusinessMessageRejectDecoder;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.util.AsciiBuffer;

/**
 * Prints any message of this dictionary, decoded by the decoder of its packed message type.
 */
@Generated("uk.co.brisalin.artio")
public class PrinterImpl implements Printer
{
    private final Long2ObjectHashMap<MessageDecoder> decoders = new Long2ObjectHashMap<>();

    public PrinterImpl()
    {
        decoders.put(ExecutionReportDecoder.MESSAGE_TYPE, new ExecutionReportDecoder());
        decoders.put(HeartbeatDecoder.MESSAGE_TYPE, new HeartbeatDecoder());
        decoders.put(NewOrderSingleDecoder.MESSAGE_TYPE, new NewOrderSingleDecoder());
        decoders.put(TwoCharacterTypeMessageDecoder.MESSAGE_TYPE, new TwoCharacterTypeMessageDecoder());
        decoders.put(BusinessMessageRejectDecoder.MESSAGE_TYPE, new BusinessMessageRejectDecoder());
    }

    public String toString(final AsciiBuffer input, final int offset, final int length, final long messageType)
    {
        final MessageDecoder decoder = decoders.get(messageType);
        if (decoder == null)
        {
            throw new IllegalArgumentException("Unknown Message Type: " + messageType);
        }
        decoder.reset();
        decoder.decode(input, offset, length);
        return decoder.toString();
    }
}
