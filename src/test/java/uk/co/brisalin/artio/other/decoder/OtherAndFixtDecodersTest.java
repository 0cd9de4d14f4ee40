package uk.co.brisalin.artio.other.decoder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.agrona.AsciiSequenceView;
import org.junit.jupiter.api.Test;

import uk.co.brisalin.artio.CodecTestSupport;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.decoder.MessageDecoder;
import uk.co.brisalin.artio.fixt.builder.SequenceResetEncoder;
import uk.co.brisalin.artio.fixt.builder.TestRequestEncoder;
import uk.co.brisalin.artio.fixt.decoder.SequenceResetDecoder;
import uk.co.brisalin.artio.fixt.decoder.TestRequestDecoder;
import uk.co.brisalin.artio.other.EncryptMethod;
import uk.co.brisalin.artio.other.ExecType;
import uk.co.brisalin.artio.other.OrdStatus;
import uk.co.brisalin.artio.other.OrdType;
import uk.co.brisalin.artio.other.Side;
import uk.co.brisalin.artio.other.builder.ExampleMessageEncoder;
import uk.co.brisalin.artio.other.builder.ExecutionReportEncoder;
import uk.co.brisalin.artio.other.builder.HeartbeatEncoder;
import uk.co.brisalin.artio.other.builder.LogonEncoder;
import uk.co.brisalin.artio.other.builder.NewOrderSingleEncoder;
import uk.co.brisalin.artio.other.builder.ResendRequestEncoder;
import uk.co.brisalin.artio.other.decoder_flyweight.ExampleMessageDecoder;
import uk.co.brisalin.artio.other.decoder_flyweight.LogonDecoder;

/**
 * The other dictionary's decoders (whose header also knows tag 999) and the FIXT ones (header tag 1128), by kind.
 */
class OtherAndFixtDecodersTest extends CodecTestSupport
{
    static final String REPORT = "37=O1|17=E1|150=0|39=2|55=VOD.L|54=1|";
    static final String LOGON = "98=0|108=30|95=5|96=ab\u0001cd|141=Y|789=8|383=4096|464=N|553=user|554=pw|";

    static <D extends MessageDecoder> Case<D> other(
        final Supplier<D> decoder,
        final Predicate<D> validate,
        final Supplier<Encoder> encoder,
        final String type,
        final String body,
        final int missingTag,
        final Consumer<D> check)
    {
        return new Case<>(decoder, validate, encoder, "FIX.4.4", "999=X|", type, body, missingTag, check);
    }

    protected Stream<Case<?>> cases()
    {
        return Stream.of(
            other(NewOrderSingleDecoder::new, NewOrderSingleDecoder::validate, NewOrderSingleEncoder::new,
                "D", ORDER, 44, d ->
                {
                    assertEquals("ORD1", d.clOrdIDAsString());
                    assertEquals("VOD.L", str(d.symbol(), d.symbolLength()));
                    assertEquals(Side.BUY, d.sideAsEnum());
                    assertEquals(TRANSACT_TIME, d.transactTimeAsString());
                    assertEquals("100", d.orderQty().toString());
                    assertEquals(OrdType.LIMIT, d.ordTypeAsEnum());
                    assertEquals("12.50", d.price().toString());
                }),
            other(uk.co.brisalin.artio.other.decoder_flyweight.NewOrderSingleDecoder::new,
                uk.co.brisalin.artio.other.decoder_flyweight.NewOrderSingleDecoder::validate,
                NewOrderSingleEncoder::new,
                "D", ORDER, 54, d ->
                {
                    assertEquals("ORD1", str(d.clOrdID(), d.clOrdIDLength()));
                    assertEquals("VOD.L", d.symbolAsString());
                    assertEquals('1', d.side());
                    assertEquals(TRANSACT_TIME, d.transactTime(new AsciiSequenceView()).toString());
                    assertEquals("100", d.orderQty().toString());
                    assertEquals('2', d.ordType());
                    assertEquals("12.50", d.price().toString());
                }),
            other(ExecutionReportDecoder::new, ExecutionReportDecoder::validate, ExecutionReportEncoder::new,
                "8", REPORT, 17, d ->
                {
                    assertEquals("O1", d.orderIDAsString());
                    assertEquals("E1", str(d.execID(), d.execIDLength()));
                    assertEquals(ExecType.NEW, d.execTypeAsEnum());
                    assertEquals(OrdStatus.FILLED, d.ordStatusAsEnum());
                    assertEquals("VOD.L", d.symbol(new AsciiSequenceView()).toString());
                    assertEquals(Side.BUY, d.sideAsEnum());
                }),
            other(uk.co.brisalin.artio.other.decoder_flyweight.ExecutionReportDecoder::new,
                uk.co.brisalin.artio.other.decoder_flyweight.ExecutionReportDecoder::validate,
                ExecutionReportEncoder::new,
                "8", REPORT, 150, d ->
                {
                    assertEquals("O1", str(d.orderID(), d.orderIDLength()));
                    assertEquals("E1", d.execIDAsString());
                    assertEquals('0', d.execType());
                    assertEquals('2', d.ordStatus());
                    assertEquals("VOD.L", str(d.symbol(), d.symbolLength()));
                    assertEquals('1', d.side());
                }),
            other(HeartbeatDecoder::new, HeartbeatDecoder::validate, HeartbeatEncoder::new,
                "0", "112=TEST1|", 56, d -> assertEquals("TEST1", d.testReqIDAsString())),
            other(uk.co.brisalin.artio.other.decoder_flyweight.HeartbeatDecoder::new,
                uk.co.brisalin.artio.other.decoder_flyweight.HeartbeatDecoder::validate, HeartbeatEncoder::new,
                "0", "112=TEST1|", 52, d -> assertEquals("TEST1", str(d.testReqID(), d.testReqIDLength()))),
            other(ResendRequestDecoder::new, ResendRequestDecoder::validate, ResendRequestEncoder::new,
                "2", "7=3|16=0|", 16, d -> assertEquals("3-0", d.beginSeqNo() + "-" + d.endSeqNo())),
            other(ExampleMessageDecoder::new, ExampleMessageDecoder::validate, ExampleMessageEncoder::new,
                "B", "58=an example|", 34, d -> assertEquals("an example", str(d.text(), d.textLength()))),
            other(LogonDecoder::new, LogonDecoder::validate, LogonEncoder::new,
                "A", LOGON, 108, d ->
                {
                    assertEquals(EncryptMethod.NONE_OTHER, d.encryptMethodAsEnum());
                    assertEquals(30, d.heartBtInt());
                    assertEquals(5, d.rawDataLength());
                    assertArrayEquals(new byte[] {'a', 'b', 1, 'c', 'd'}, Arrays.copyOf(d.rawData(), 5));
                    assertTrue(d.resetSeqNumFlag());
                    assertEquals(8, d.nextExpectedMsgSeqNum());
                    assertEquals(4096, d.maxMessageSize());
                    assertFalse(d.testMessageIndicator());
                    assertEquals("user", d.usernameAsString());
                    assertEquals("pw", str(d.password(), d.passwordLength()));
                }),
            new Case<>(SequenceResetDecoder::new, SequenceResetDecoder::validate, SequenceResetEncoder::new,
                "FIXT.1.1", "1128=9|", "4", "123=Y|36=12|", 36, d ->
                {
                    assertTrue(d.gapFillFlag());
                    assertEquals(12, d.newSeqNo());
                }),
            new Case<>(TestRequestDecoder::new, TestRequestDecoder::validate, TestRequestEncoder::new,
                "FIXT.1.1", "1128=9|", "1", "112=TR1|", 112, d -> assertEquals("TR1", d.testReqIDAsString())));
    }

    @Test
    void logonRejectsResetSeqNumFlagOfMoreThanOneCharacterAndRawDataWithoutItsLength()
    {
        final Case<LogonDecoder> c =
            other(LogonDecoder::new, LogonDecoder::validate, LogonEncoder::new, "A", LOGON, 108, d -> { });
        assertRejects(c, c.decode(c.message(LOGON.replace("141=Y|", "141=YY|"))), 141, 5);
        assertRejects(c, c.decode(c.message(LOGON.replace("95=5|96=ab\u0001cd|", "96=abcd|"))), 96, 5);
    }
}
