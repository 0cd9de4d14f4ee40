/*
 * Each test builds raw FIX bytes with the support class's fix helper, wraps them in a
 * MutableAsciiBuffer and checks one helper's output; the tests share only the header constant.
 */
package uk.co.brisalin.artio.decoder;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.brisalin.artio.CodecTestSupport.ORDER;
import static uk.co.brisalin.artio.CodecTestSupport.TIME;
import static uk.co.brisalin.artio.CodecTestSupport.fix;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.fields.UtcDateOnlyEncoder;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

/**
 * The pieces the decoders and the session handler lean on: the printer, decimal reading and dates.
 */
class CodecRuntimeTest
{
    /**
     * Starts with '|' because it is appended straight after "35=<type>", giving
     * "35=D|49=SENDER|...".
     */
    private static final String HEADER = "|49=SENDER|56=TARGET|34=7|52=" + TIME + "|";

    @Test
    void printerPrintsMessagesByTheirPackedType()
    {
        final PrinterImpl printer = new PrinterImpl();
        final String[][] messages = {
            {"D", ORDER, "\"ClOrdID\": \"ORD1\""},
            {"0", "112=TEST1|", "\"TestReqID\": \"TEST1\""},
            {"@A", "58=two chars|", "\"Text\": \"two chars\""},
        };
        for (final String[] message : messages)
        {
            final byte[] bytes = fix("FIX.4.4", "35=" + message[0] + HEADER + message[1]);
            // Packs the MsgType chars little-endian by walking from the last char: for "@A", 'A'
            // (0x41) goes in first and is shifted up, leaving 0x4140 with '@' in the low byte; "D"
            // is just 0x44.
            long packedType = 0;
            for (int i = message[0].length() - 1; i >= 0; i--)
            {
                packedType = (packedType << 8) | message[0].charAt(i);
            }
            final String printed = printer.toString(
                new MutableAsciiBuffer(bytes), 0, bytes.length, packedType);
            assertTrue(printed.contains(message[2]), printed);
            assertTrue(printed.contains("\"MsgType\": \"" + message[0] + "\""), printed);
        }
    }

    @ParameterizedTest
    @CsvSource({"12.50, 1250, 2", "-3, -3, 0", "0.001, 1, 3"})
    void newOrderSinglesReadDecimals(final String text, final long value, final int scale)
    {
        // The same text goes into both OrderQty (38) and Price (44), so all four DecimalFloats
        // below must agree.
        final byte[] bytes = fix("FIX.4.4", "35=D" + HEADER + "11=A|55=B|54=1|60=" + TIME + "|38=" + text +
            "|40=2|44=" + text + "|");
        final NewOrderSingleDecoder plain = new NewOrderSingleDecoder();
        final uk.co.brisalin.artio.decoder_flyweight.NewOrderSingleDecoder flyweight =
            new uk.co.brisalin.artio.decoder_flyweight.NewOrderSingleDecoder();
        plain.decode(new MutableAsciiBuffer(bytes), 0, bytes.length);
        flyweight.decode(new MutableAsciiBuffer(bytes), 0, bytes.length);
        for (final DecimalFloat number : new DecimalFloat[] {
            plain.price(), plain.orderQty(), flyweight.price(), flyweight.orderQty()})
        {
            assertEquals(value, number.value());
            assertEquals(scale, number.scale());
            // toString must give back the exact input, trailing zero included.
            assertEquals(text, number.toString());
        }
    }

    @Test
    void dateOnlyEncoderWritesEpochDayAsYearMonthDay()
    {
        final byte[] date = new byte[8];
        // Epoch day 10 is ten days after 1970-01-01, hence 19700111; encode returns the 8 bytes it
        // wrote.
        assertEquals(8, new UtcDateOnlyEncoder().encode(10, date));
        assertEquals("19700111", new String(date, US_ASCII));
    }
}
