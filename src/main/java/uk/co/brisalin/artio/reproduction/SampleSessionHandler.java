/*
 * Answers each NewOrderSingle on a session with two execution reports: an acknowledgement with
 * status and exec type '0', then a fill with '2'. Incoming bytes are wrapped in a reused ASCII
 * buffer and decoded into a reused decoder. The client order id is copied into both reports as the
 * order id, and combined with a running counter to form the exec id. Other message types are
 * ignored, and the remaining callbacks only log or do nothing. Every call overwrites the fields of
 * the same decoder and encoders.
 */
package uk.co.brisalin.artio.reproduction;

import io.aeron.logbuffer.ControlledFragmentHandler.Action;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.agrona.DirectBuffer;
import org.agrona.concurrent.EpochClock;
import org.agrona.concurrent.SystemEpochClock;

import uk.co.brisalin.artio.builder.ExecutionReportEncoder;
import uk.co.brisalin.artio.builder.Printer;
import uk.co.brisalin.artio.decoder.NewOrderSingleDecoder;
import uk.co.brisalin.artio.decoder.PrinterImpl;
import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.fields.UtcDateOnlyEncoder;
import uk.co.brisalin.artio.fields.UtcTimestampEncoder;
import uk.co.brisalin.artio.library.SessionHandler;
import uk.co.brisalin.artio.messages.DisconnectReason;
import uk.co.brisalin.artio.session.Session;
import uk.co.brisalin.artio.util.AsciiBuffer;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

public class SampleSessionHandler implements SessionHandler
{
    private final AsciiBuffer string = new MutableAsciiBuffer();
    private final Printer printer = new PrinterImpl();
    private final NewOrderSingleDecoder order = new NewOrderSingleDecoder();
    private final ExecutionReportEncoder ack = new ExecutionReportEncoder();
    private final ExecutionReportEncoder fill = new ExecutionReportEncoder();
    private final AsciiBuffer asciiBuffer = new MutableAsciiBuffer();
    private final DecimalFloat zero = new DecimalFloat(0, 0);

    private final UtcTimestampEncoder timestampEncoder = new UtcTimestampEncoder();
    private final UtcDateOnlyEncoder dateOnlyEncoder = new UtcDateOnlyEncoder();

    /**
     * Holds today's date as UTC date-only ASCII, filled once in the constructor.
     */
    private final byte[] dateOnlyBuffer = new byte[UtcDateOnlyEncoder.LENGTH];
    private final EpochClock clock = new SystemEpochClock();

    /**
     * Shared by both reports, so each order uses two values: the first order's ack and fill get
     * suffixes 1 and 2, the next order's 3 and 4.
     */
    int execId = 1;

    public SampleSessionHandler(final Session session)
    {
        // Today's epoch day is computed once, at construction.
        dateOnlyEncoder.encode((int) getEpochDay(), dateOnlyBuffer);
    }

    /**
     * Counts whole days from the epoch to today in the system default time zone; the day after the
     * epoch gives 1.
     */
    public long getEpochDay()
    {
        final LocalDate now = LocalDate.now();
        final LocalDate startDate = LocalDate.ofEpochDay(0);
        return ChronoUnit.DAYS.between(startDate, now);
    }

    public Action onMessage(
            final DirectBuffer buffer,
            final int offset,
            final int length,
            final int libraryId,
            final Session session,
            final int sequenceIndex,
            final int messageType,
            final long timestampInNs,
            final long position)
    {
        if (messageType == NewOrderSingleDecoder.MESSAGE_TYPE)
        {
            // The wrapped view begins at offset, which is why decode starts at index 0 and reads
            // length bytes.
            this.asciiBuffer.wrap(buffer, offset, length);
            this.order.decode(this.asciiBuffer, 0, length);

            // With ClOrdID ABC and execId 1, the exec id is ABC-1 and the counter moves to 2.
            this.ack.execID(this.order.clOrdIDAsString() + '-' + execId++);
            this.ack.orderID(this.order.clOrdID(), 0, this.order.clOrdIDLength());
            // In FIX, OrdStatus and ExecType '0' mean New.
            this.ack.ordStatus('0');
            this.ack.side(order.side());
            this.ack.execType('0');

            session.send(this.ack);

            this.fill.execID(this.order.clOrdIDAsString() + '-' + execId++);
            this.fill.orderID(this.order.clOrdID(), 0, this.order.clOrdIDLength());
            // OrdStatus and ExecType '2' mean Filled, reporting the whole order done in one step.
            this.fill.ordStatus('2');
            this.fill.side(order.side());
            this.fill.execType('2');

            session.send(this.fill);
        }
        // CONTINUE is returned for every message type, so nothing is held back for redelivery.
        return Action.CONTINUE;
    }

    public void onTimeout(final int libraryId, final Session session)
    {
        System.out.println("time out");
    }

    public void onSlowStatus(final int libraryId, final Session session, final boolean hasBecomeSlow)
    {

    }

    public Action onDisconnect(final int libraryId, final Session session, final DisconnectReason reason)
    {
        // Prints the session id and disconnect reason, then lets polling continue.
        System.out.printf("%d Disconnected: %s%n", session.id(), reason);
        return Action.CONTINUE;
    }

    public void onSessionStart(final Session session)
    {
        System.out.println("session started");
    }
}
