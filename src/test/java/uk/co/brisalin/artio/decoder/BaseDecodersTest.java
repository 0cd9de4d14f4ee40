/*
 * Checks the base dictionary's plain and flyweight decoders with one shared pattern. cases() gives
 * one Case per message type, and the check lambda in each reads fields back through that decoder's
 * accessors. The parameterized test runs every case through the inherited helpers and Case's own
 * message and decode methods, so covering another message type means adding one entry to cases().
 */
package uk.co.brisalin.artio.decoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import org.agrona.AsciiSequenceView;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import uk.co.brisalin.artio.CodecTestSupport;
import uk.co.brisalin.artio.builder.BusinessMessageRejectEncoder;
import uk.co.brisalin.artio.builder.ExecutionReportEncoder;
import uk.co.brisalin.artio.builder.HeartbeatEncoder;
import uk.co.brisalin.artio.builder.NewOrderSingleEncoder;
import uk.co.brisalin.artio.builder.TwoCharacterTypeMessageEncoder;
import uk.co.brisalin.artio.decoder_flyweight.BusinessMessageRejectDecoder;
import uk.co.brisalin.artio.other.ExecType;
import uk.co.brisalin.artio.other.OrdStatus;
import uk.co.brisalin.artio.other.OrdType;
import uk.co.brisalin.artio.other.Side;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

/**
 * The base dictionary's decoders, plain and flyweight: reading, validation, printing and the way back to FIX.
 */
class BaseDecodersTest extends CodecTestSupport
{
    /**
     * Execution report body shared by the plain and flyweight cases; its 150=0, 39=2 and 54=1 are
     * read back as NEW, FILLED and BUY, or as the raw chars '0' and '2'.
     */
    static final String REPORT = "37=O1|17=E1|150=0|39=2|55=VOD.L|54=1|60=" + TRANSACT_TIME + "|";

    /**
     * Each entry gives, in order, the decoder factory, its validate method, an encoder factory,
     * the MsgType, the body, a tag number and the check; both decoder styles of one message share
     * a body and encoder.
     */
    protected Stream<Case<?>> cases()
    {
        return Stream.of(
            fix44(NewOrderSingleDecoder::new, NewOrderSingleDecoder::validate, NewOrderSingleEncoder::new,
                "D", ORDER, 11, d ->
                {
                    assertEquals("ORD1", d.clOrdIDAsString());
                    assertEquals("VOD.L", str(d.symbol(), d.symbolLength()));
                    assertEquals(Side.BUY, d.sideAsEnum());
                    assertEquals(TRANSACT_TIME, d.transactTimeAsString());
                    assertEquals("100", d.orderQty().toString());
                    assertEquals(OrdType.LIMIT, d.ordTypeAsEnum());
                    // 1250 is the unscaled value: the flyweight case below prints the same price
                    // as "12.50", so the scale is 2.
                    assertEquals(1250, d.price().value());
                }),
            fix44(uk.co.brisalin.artio.decoder_flyweight.NewOrderSingleDecoder::new,
                uk.co.brisalin.artio.decoder_flyweight.NewOrderSingleDecoder::validate, NewOrderSingleEncoder::new,
                "D", ORDER, 60, d ->
                {
                    // Flyweight accessors hand back raw chars, or arrays with lengths, or fill a
                    // caller-supplied view, where the plain decoder offers AsString and AsEnum
                    // forms; the asserts cover each style.
                    assertEquals("ORD1", str(d.clOrdID(), d.clOrdIDLength()));
                    assertEquals("VOD.L", d.symbol(new AsciiSequenceView()).toString());
                    assertEquals('1', d.side());
                    assertEquals(TRANSACT_TIME, new String(d.transactTime(), 0, d.transactTimeLength()));
                    assertTrue(d.hasOrderQty());
                    assertEquals(100, d.orderQty().value());
                    assertEquals('2', d.ordType());
                    assertEquals("12.50", d.price().toString());
                }),
            fix44(ExecutionReportDecoder::new, ExecutionReportDecoder::validate, ExecutionReportEncoder::new,
                "8", REPORT, 39, d ->
                {
                    assertEquals("O1", str(d.orderID(), d.orderIDLength()));
                    assertEquals("E1", d.execIDAsString());
                    assertEquals(ExecType.NEW, d.execTypeAsEnum());
                    assertEquals(OrdStatus.FILLED, d.ordStatusAsEnum());
                    assertEquals("VOD.L", d.symbolAsString());
                    assertEquals(Side.BUY, d.sideAsEnum());
                    assertEquals(TRANSACT_TIME, d.transactTimeAsString());
                }),
            fix44(uk.co.brisalin.artio.decoder_flyweight.ExecutionReportDecoder::new,
                uk.co.brisalin.artio.decoder_flyweight.ExecutionReportDecoder::validate, ExecutionReportEncoder::new,
                "8", REPORT, 55, d ->
                {
                    assertEquals("O1", d.orderIDAsString());
                    assertEquals("E1", str(d.execID(), d.execIDLength()));
                    // The raw chars match the body's 150=0 and 39=2 directly, while the plain case
                    // maps the same values to ExecType.NEW and OrdStatus.FILLED.
                    assertEquals('0', d.execType());
                    assertEquals('2', d.ordStatus());
                    assertEquals("VOD.L", str(d.symbol(), d.symbolLength()));
                    assertEquals(Side.BUY, d.sideAsEnum());
                    assertEquals(TRANSACT_TIME, d.transactTime(new AsciiSequenceView()).toString());
                }),
            fix44(HeartbeatDecoder::new, HeartbeatDecoder::validate, HeartbeatEncoder::new,
                "0", "112=TEST1|", 49, d -> assertEquals("TEST1", str(d.testReqID(), d.testReqIDLength()))),
            fix44(TwoCharacterTypeMessageDecoder::new, TwoCharacterTypeMessageDecoder::validate,
                TwoCharacterTypeMessageEncoder::new,
                "@A", "58=two chars|", 58, d -> assertEquals("two chars", d.textAsString())),
            fix44(uk.co.brisalin.artio.decoder_flyweight.TwoCharacterTypeMessageDecoder::new,
                uk.co.brisalin.artio.decoder_flyweight.TwoCharacterTypeMessageDecoder::validate,
                TwoCharacterTypeMessageEncoder::new,
                "@A", "58=two chars|", 58, d -> assertEquals("two chars", str(d.text(), d.textLength()))),
            fix44(BusinessMessageRejectDecoder::new, BusinessMessageRejectDecoder::validate,
                BusinessMessageRejectEncoder::new,
                "j", "45=3|372=D|379=REF1|380=4|58=bad|", 380, d ->
                {
                    // Only the flyweight BusinessMessageRejectDecoder is exercised here, reading
                    // 45, 372, 379 and 380 back as numbers and strings.
                    assertEquals(3, d.refSeqNum());
                    assertEquals("D", d.refMsgTypeAsString());
                    assertEquals("REF1", str(d.businessRejectRefID(), d.businessRejectRefIDLength()));
                    assertEquals(4, d.businessRejectReason());
                    assertEquals("bad", d.textAsString());
                }));
    }

    /**
     * Appends a second copy of the body's first field and expects a rejection naming that tag,
     * then resets the same decoder and expects a clean message to validate, so nothing kept about
     * seen tags may outlive reset().
     */
    @ParameterizedTest
    @MethodSource("cases")
    <D extends MessageDecoder> void reportsRepeatedTagUntilReset(final Case<D> c)
    {
        // Everything up to and including the first '|', which becomes the duplicate at the end of
        // the body: for REPORT this is "37=O1|", for the reject body "45=3|".
        final String firstField = c.body().substring(0, c.body().indexOf('|') + 1);
        final D decoder = c.decode(c.message(c.body() + firstField));
        // The tag is parsed out of the duplicated field, e.g. 37 from "37=O1|"; 13 is the reason
        // code the rejection is expected to carry.
        assertRejects(c, decoder, Integer.parseInt(firstField.substring(0, firstField.indexOf('='))), 13);

        decoder.reset();
        final byte[] message = c.message(c.body());
        // Decodes into the same instance rather than a fresh one, so a pass here depends on
        // reset() having cleared it.
        decoder.decode(new MutableAsciiBuffer(message), 0, message.length);
        // The failure text from reason(decoder) is built lazily, only when validation fails.
        assertTrue(c.validate().test(decoder), () -> reason(decoder));
        c.check().accept(decoder);
    }
}
