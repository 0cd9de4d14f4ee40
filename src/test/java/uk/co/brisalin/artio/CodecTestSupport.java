package uk.co.brisalin.artio;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.decoder.HeaderDecoder;
import uk.co.brisalin.artio.decoder.MessageDecoder;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

/**
 * The checks every decoder shares, run over the cases a subclass lists. In message text '|' stands for SOH.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public abstract class CodecTestSupport
{
    public static final String TIME = "20240102-10:11:12.123";
    public static final String TRANSACT_TIME = "20240102-09:30:00.000";
    public static final String ORDER = "11=ORD1|55=VOD.L|54=1|60=" + TRANSACT_TIME + "|38=100|40=2|44=12.50|";
    private static final int OFFSET = 5;

    protected abstract Stream<Case<?>> cases();

    /**
     * A decoder, its validate method and encoder, a message it reads (extra header fields, type, body), the tag
     * whose absence validate reports as a missing required field, and the checks of the values read.
     */
    public record Case<D extends MessageDecoder>(
        Supplier<D> decoder,
        Predicate<D> validate,
        Supplier<Encoder> encoder,
        String beginString,
        String header,
        String type,
        String body,
        int missingTag,
        Consumer<D> check)
    {
        public String fields(final String body)
        {
            return "35=" + type + "|" + header + "49=SENDER|56=TARGET|34=7|52=" + TIME + "|" + body;
        }

        public byte[] message(final String body)
        {
            return fix(beginString, fields(body));
        }

        public D decode(final byte[] message)
        {
            final D decoder = decoder().get();
            decoder.decode(new MutableAsciiBuffer(message), 0, message.length);
            return decoder;
        }

        public String toString()
        {
            return decoder.get().getClass().getName().substring(21);
        }
    }

    public static <D extends MessageDecoder> Case<D> fix44(
        final Supplier<D> decoder,
        final Predicate<D> validate,
        final Supplier<Encoder> encoder,
        final String type,
        final String body,
        final int missingTag,
        final Consumer<D> check)
    {
        return new Case<>(decoder, validate, encoder, "FIX.4.4", "", type, body, missingTag, check);
    }

    /**
     * A whole message: 8, 9 with the true body length, the fields, and 10 with the true checksum.
     */
    public static byte[] fix(final String beginString, final String fields)
    {
        final String body = fields.replace('|', '\u0001');
        final String message = "8=" + beginString + "\u00019=" + body.length() + "\u0001" + body;
        return (message + checkSumField(message)).getBytes(US_ASCII);
    }

    private static String without(final String body, final int tag)
    {
        return body.replaceFirst("(^|\\|)" + tag + "=[^|]*\\|", "$1");
    }

    public static String str(final char[] chars, final int length)
    {
        return new String(chars, 0, length);
    }

    public static String reason(final MessageDecoder decoder)
    {
        final CommonDecoderImpl common = (CommonDecoderImpl)decoder;
        return common.invalidTagId() + "/" + common.rejectReason();
    }

    public static <D extends MessageDecoder> void assertRejects(
        final Case<D> c, final D decoder, final int tag, final int rejectReason)
    {
        assertFalse(c.validate().test(decoder));
        assertEquals(tag + "/" + rejectReason, reason(decoder));
    }

    @ParameterizedTest
    @MethodSource("cases")
    <D extends MessageDecoder> void decodesPrintsAndRoundTrips(final Case<D> c)
    {
        final byte[] message = c.message(c.body());
        final D decoder = c.decoder().get();
        assertEquals(message.length, decoder.decode(new MutableAsciiBuffer(message), 0, message.length));
        assertTrue(c.validate().test(decoder), () -> reason(decoder));
        assertRead(c, decoder);

        final String printed = decoder.toString();
        final String name = decoder.getClass().getSimpleName().replace("Decoder", "");
        assertTrue(printed.contains("\"MessageName\": \"" + name + "\""), printed);
        assertTrue(printed.contains("\"SenderCompID\": \"SENDER\""), printed);
        for (final String field : c.body().split("\\|"))
        {
            final String value = field.substring(field.indexOf('=') + 1);
            final String shown = value.equals("Y") ? "true" : value.equals("N") ? "false" : value;
            assertTrue(printed.contains("\": \"" + shown + "\""), () -> field + " not in " + printed);
        }

        final Encoder encoder = decoder.toEncoder(c.encoder().get());
        final HeaderDecoder header = decoder.header();
        encoder.header()
            .beginString(header.beginString(), 0, header.beginStringLength())
            .senderCompID(header.senderCompID(), 0, header.senderCompIDLength())
            .targetCompID(header.targetCompID(), 0, header.targetCompIDLength())
            .msgSeqNum(header.msgSeqNum())
            .sendingTimeAsCopy(header.sendingTime(), 0, header.sendingTimeLength());
        final byte[] bytes = new byte[512];
        final int length = encoder.encode(new MutableAsciiBuffer(bytes), OFFSET);
        assertFramed(new String(bytes, OFFSET, length, US_ASCII));

        final D copy = c.decoder().get();
        assertEquals(length, copy.decode(new MutableAsciiBuffer(bytes), OFFSET, length));
        assertTrue(c.validate().test(copy), () -> reason(copy));
        assertRead(c, copy);
    }

    @ParameterizedTest
    @MethodSource("cases")
    <D extends MessageDecoder> void reportsMissingRequiredFieldAfterReset(final Case<D> c)
    {
        final D decoder = c.decode(c.message(c.body()));
        decoder.reset();
        final byte[] message = fix(c.beginString(), without(c.fields(c.body()), c.missingTag()));
        decoder.decode(new MutableAsciiBuffer(message), 0, message.length);
        assertRejects(c, decoder, c.missingTag(), 1);
    }

    private static <D extends MessageDecoder> void assertRead(final Case<D> c, final D decoder)
    {
        final HeaderDecoder header = decoder.header();
        assertEquals(
            c.beginString() + " " + c.type() + " SENDER TARGET 7 " + TIME,
            header.beginStringAsString() + " " + str(header.msgType(), header.msgTypeLength()) + " " +
            header.senderCompIDAsString() + " " + header.targetCompIDAsString() + " " + header.msgSeqNum() + " " +
            new String(header.sendingTime(), 0, header.sendingTimeLength(), US_ASCII));
        c.check().accept(decoder);
    }

    /**
     * BodyLength counts the bytes after its own field up to CheckSum, which is the byte sum before it, modulo 256.
     */
    private static void assertFramed(final String message)
    {
        final int bodyLengthStart = message.indexOf("\u00019=") + 3;
        final int bodyStart = message.indexOf('\u0001', bodyLengthStart) + 1;
        final int trailerStart = message.length() - 7;
        assertTrue(message.startsWith("8=") && message.startsWith("10=", trailerStart), message);
        assertEquals(
            trailerStart - bodyStart, Integer.parseInt(message.substring(bodyLengthStart, bodyStart - 1)), message);
        assertEquals(checkSumField(message.substring(0, trailerStart)), message.substring(trailerStart));
    }

    private static String checkSumField(final String message)
    {
        int sum = 0;
        for (int i = 0; i < message.length(); i++)
        {
            sum += message.charAt(i);
        }
        return String.format("10=%03d\u0001", sum & 0xFF);
    }
}
