/*
 * Runs one FIX session on the library side. onMessage decodes each inbound header, and a Logon
 * sets the CompIDs and heartbeat interval and may reset sequence numbers. Each MsgSeqNum is then
 * compared with the expected one, so the message is processed, triggers a resend request or ends
 * the session. Administrative messages are answered here and the rest go to the SessionHandler,
 * while poll drives heartbeats, test requests and timeout from the times of the last send and
 * receive. Every outbound message and control notice gets a library protocol header and is offered
 * on the one publication to the engine, and send builds FIX headers from the CompIDs and
 * BeginString stored at Logon.
 */
package uk.co.brisalin.artio.session;

import java.util.Arrays;

import io.aeron.Publication;
import io.aeron.logbuffer.ControlledFragmentHandler.Action;

import org.agrona.DirectBuffer;
import org.agrona.concurrent.UnsafeBuffer;

import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.HeaderEncoder;
import uk.co.brisalin.artio.builder.HeartbeatEncoder;
import uk.co.brisalin.artio.builder.LogoutEncoder;
import uk.co.brisalin.artio.decoder.AbstractLogonDecoder;
import uk.co.brisalin.artio.decoder.AbstractResendRequestDecoder;
import uk.co.brisalin.artio.decoder.AbstractSequenceResetDecoder;
import uk.co.brisalin.artio.decoder.AbstractTestRequestDecoder;
import uk.co.brisalin.artio.decoder.HeaderDecoder;
import uk.co.brisalin.artio.decoder.TrailerDecoder;
import uk.co.brisalin.artio.fields.UtcTimestampEncoder;
import uk.co.brisalin.artio.fixt.builder.SequenceResetEncoder;
import uk.co.brisalin.artio.fixt.builder.TestRequestEncoder;
import uk.co.brisalin.artio.fixt.decoder.SequenceResetDecoder;
import uk.co.brisalin.artio.fixt.decoder.TestRequestDecoder;
import uk.co.brisalin.artio.library.SessionHandler;
import uk.co.brisalin.artio.messages.DisconnectReason;
import uk.co.brisalin.artio.other.builder.LogonEncoder;
import uk.co.brisalin.artio.other.builder.ResendRequestEncoder;
import uk.co.brisalin.artio.other.decoder.ResendRequestDecoder;
import uk.co.brisalin.artio.other.decoder_flyweight.LogonDecoder;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

import static uk.co.brisalin.artio.messages.LibraryProtocol.*;

/**
 * One FIX session, held by the library that acquired it: it keeps the sequence numbers, answers the counterparty's
 * administrative messages, sends heartbeats and test requests, and hands application messages to its handler.
 */
public class Session
{
    /**
     * Each constant is a single-character MsgType (tag 35), compared with the messageType the
     * engine passes in.
     */
    private static final int LOGON = 'A';
    private static final int HEARTBEAT = '0';
    private static final int TEST_REQUEST = '1';
    private static final int RESEND_REQUEST = '2';
    private static final int SEQUENCE_RESET = '4';
    private static final int LOGOUT = '5';
    /**
     * TestReqID sent by poll; any inbound message, not only a matching Heartbeat, clears the
     * pending test request.
     */
    private static final char[] TEST_REQ_ID = "TEST".toCharArray();
    private static final int MAX_MESSAGE_LENGTH = 64 * 1024;

    private final long id;
    private final int libraryId;
    private final Publication publication;
    /**
     * Room for the library protocol header followed by the encoded FIX message, which send writes
     * starting at HEADER_LENGTH.
     */
    private final MutableAsciiBuffer sendBuffer = new MutableAsciiBuffer(new byte[HEADER_LENGTH + MAX_MESSAGE_LENGTH]);
    /**
     * Control notices carry only a header, so this buffer is exactly HEADER_LENGTH long and reused
     * for each.
     */
    private final UnsafeBuffer controlBuffer = new UnsafeBuffer(new byte[HEADER_LENGTH]);
    /**
     * Re-wrapped over each inbound fragment so decoders read it from offset 0 without copying.
     */
    private final MutableAsciiBuffer received = new MutableAsciiBuffer();
    private final UtcTimestampEncoder timestampEncoder = new UtcTimestampEncoder();

    private final HeaderDecoder header = new HeaderDecoder(new TrailerDecoder());
    private final AbstractLogonDecoder logon = new LogonDecoder();
    private final AbstractTestRequestDecoder testRequest = new TestRequestDecoder();
    private final AbstractResendRequestDecoder resendRequest = new ResendRequestDecoder();
    private final AbstractSequenceResetDecoder sequenceReset = new SequenceResetDecoder();

    private final LogonEncoder logonReply = new LogonEncoder();
    private final HeartbeatEncoder heartbeat = new HeartbeatEncoder();
    private final TestRequestEncoder testRequestEncoder = new TestRequestEncoder();
    private final ResendRequestEncoder resendRequestEncoder = new ResendRequestEncoder();
    private final SequenceResetEncoder gapFill = new SequenceResetEncoder();
    private final LogoutEncoder logout = new LogoutEncoder();

    private SessionHandler handler;
    private char[] beginString;
    private char[] senderCompID;
    private char[] targetCompID;
    /**
     * lastSentSeqNum is the MsgSeqNum of the last message sent; expectedSeqNum is the next
     * MsgSeqNum accepted in order, so expectedSeqNum - 1 is reported as the last received.
     */
    private int lastSentSeqNum;
    private int expectedSeqNum;
    /**
     * The expectedSeqNum for which a ResendRequest was last sent, so repeated out-of-order
     * messages in the same gap do not request again.
     */
    private int resendRequestedFrom;
    /**
     * Counts sequence resets made by Logons with ResetSeqNumFlag and is passed to the handler with
     * each application message.
     */
    private int sequenceIndex;
    private long heartbeatIntervalMs;
    private long lastSentMs;
    private long lastReceivedMs;
    /**
     * When poll sent the pending TestRequest, or 0 when none is outstanding.
     */
    private long testRequestSentMs;
    private boolean active;

    /**
     * Made by the library when the engine hands it the session.
     */
    public Session(
        final long id,
        final int libraryId,
        final Publication publication,
        final int lastSentSeqNum,
        final int lastReceivedSeqNum)
    {
        this.id = id;
        this.libraryId = libraryId;
        this.publication = publication;
        this.lastSentSeqNum = lastSentSeqNum;
        // The engine gives the last received number, so the next one accepted is one higher; e.g.
        // 9 gives 10.
        this.expectedSeqNum = lastReceivedSeqNum + 1;
    }

    public long id()
    {
        return id;
    }

    public void handler(final SessionHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Sends an application message with the session's header and next MsgSeqNum.
     *
     * @return the position of the library's stream to the engine, or a negative refusal.
     */
    public long send(final Encoder encoder)
    {
        // Pre-increments, so the first message after a reset to 0 goes out with MsgSeqNum 1.
        return send(encoder, ++lastSentSeqNum);
    }

    /**
     * A message from the counterparty, in the order the engine received it.
     */
    public Action onMessage(
        final DirectBuffer buffer,
        final int offset,
        final int length,
        final int messageType,
        final long timestampInNs,
        final long position)
    {
        received.wrap(buffer, offset, length);
        header.reset();
        header.decode(received, 0, length);
        final int msgSeqNum = header.msgSeqNum();
        lastReceivedMs = System.currentTimeMillis();
        // Any message from the counterparty shows it is alive, so an outstanding TestRequest no
        // longer counts toward a timeout.
        testRequestSentMs = 0;

        Action action = Action.CONTINUE;
        // A rejected Logon stops here with the session ended; an accepted one falls through to the
        // sequence checks, where after a reset its MsgSeqNum 1 matches expected 1.
        if (messageType == LOGON && !onLogon(length, msgSeqNum))
        {
            return action;
        }

        if (messageType == SEQUENCE_RESET)
        {
            sequenceReset.reset();
            sequenceReset.decode(received, 0, length);
            // SequenceReset replaces the expected number outright, whatever its own MsgSeqNum was.
            expectedSeqNum = sequenceReset.newSeqNo();
        }
        else if (msgSeqNum > expectedSeqNum)
        {
            // In a gap the message itself is not passed on, and expectedSeqNum stays put until the
            // missing ones arrive.
            requestResend();
        }
        else if (msgSeqNum == expectedSeqNum)
        {
            expectedSeqNum++;
            action = onMessageInOrder(buffer, offset, length, messageType, timestampInNs, position);
            if (action == Action.ABORT)
            {
                // ABORT makes Aeron redeliver the fragment, so the increment is undone to accept
                // the same MsgSeqNum again; e.g. expected 5, message 5 aborts, expected goes from
                // 6 back to 5.
                expectedSeqNum--;
            }
        }
        else if (isTooLow(msgSeqNum))
        {
            // Reached only for a lower MsgSeqNum without PossDup; with PossDup no branch matches
            // and the message is skipped.
            endSession(DisconnectReason.MSG_SEQ_NUM_TOO_LOW);
        }

        // Reported after every message except a rejected Logon, including gaps and duplicates, so
        // the engine keeps the current pair of numbers.
        sendToEngine(SEQUENCE_NUMBERS, lastSentSeqNum, expectedSeqNum - 1);
        return action;
    }

    /**
     * Sends a heartbeat when nothing was sent for a heartbeat interval; after an interval and a fifth (a margin for
     * the transmission) of silence from the counterparty sends a TestRequest, and after another interval times the
     * session out.
     */
    public int poll(final long timeInMs)
    {
        // Nothing runs before a Logon has been accepted or when HeartBtInt was 0.
        if (!active || heartbeatIntervalMs <= 0)
        {
            return 0;
        }
        // E.g. HeartBtInt 30 gives 30000 ms, so the TestRequest goes out after 36000 ms without
        // any inbound message.
        if (timeInMs - lastReceivedMs >= heartbeatIntervalMs + heartbeatIntervalMs / 5)
        {
            if (testRequestSentMs == 0)
            {
                testRequestEncoder.testReqID(TEST_REQ_ID, 0, TEST_REQ_ID.length);
                send(testRequestEncoder);
                testRequestSentMs = timeInMs;
                // Returning here skips the heartbeat check for this call; the TestRequest itself
                // updates lastSentMs.
                return 1;
            }
            // With the example above, the session times out 30000 ms after the TestRequest if
            // nothing arrives meanwhile.
            if (timeInMs - testRequestSentMs >= heartbeatIntervalMs)
            {
                active = false;
                handler.onTimeout(libraryId, this);
                sendToEngine(DISCONNECT, DisconnectReason.TIMEOUT.ordinal(), 0);
                return 1;
            }
        }
        // lastSentMs is updated by every send, application messages included, so a heartbeat goes
        // out only after a full interval with nothing sent.
        if (timeInMs - lastSentMs >= heartbeatIntervalMs)
        {
            heartbeat.reset();
            send(heartbeat);
            return 1;
        }
        return 0;
    }

    public Action onDisconnect(final DisconnectReason reason)
    {
        active = false;
        return handler.onDisconnect(libraryId, this, reason);
    }

    public void onSlowStatus(final boolean hasBecomeSlow)
    {
        handler.onSlowStatus(libraryId, this, hasBecomeSlow);
    }

    /**
     * Answers the Logon with the same HeartBtInt, starting both sequence numbers at 1 when it asks for that. A Logon
     * that fails validation or whose MsgSeqNum is too low is answered with a Logout instead.
     *
     * @return whether the session started.
     */
    private boolean onLogon(final int length, final int msgSeqNum)
    {
        logon.reset();
        logon.decode(received, 0, length);
        // The reply's sender is the counterparty's target and vice versa, hence the crossed
        // copies, which outlive this decode.
        beginString = Arrays.copyOf(header.beginString(), header.beginStringLength());
        senderCompID = Arrays.copyOf(header.targetCompID(), header.targetCompIDLength());
        targetCompID = Arrays.copyOf(header.senderCompID(), header.senderCompIDLength());
        // HeartBtInt is in seconds; the long multiplier keeps large values from overflowing int.
        heartbeatIntervalMs = logon.heartBtInt() * 1000L;
        if (!logon.validate())
        {
            endSession(DisconnectReason.INVALID_LOGON);
            return false;
        }

        logonReply.reset();
        logonReply.encryptMethod(0).heartBtInt(logon.heartBtInt());
        // ResetSeqNumFlag restarts both directions: the reply goes out as MsgSeqNum 1 and expected
        // becomes 1.
        if (logon.hasResetSeqNumFlag() && logon.resetSeqNumFlag())
        {
            lastSentSeqNum = 0;
            expectedSeqNum = 1;
            sequenceIndex++;
            logonReply.resetSeqNumFlag(true);
        }
        else if (isTooLow(msgSeqNum))
        {
            endSession(DisconnectReason.MSG_SEQ_NUM_TOO_LOW);
            return false;
        }
        // Sent before active is set and onSessionStart runs, so the handler sees a session whose
        // Logon has already been answered.
        send(logonReply);
        active = true;
        handler.onSessionStart(this);
        return true;
    }

    private Action onMessageInOrder(
        final DirectBuffer buffer,
        final int offset,
        final int length,
        final int messageType,
        final long timestampInNs,
        final long position)
    {
        switch (messageType)
        {
            case LOGON:
            case HEARTBEAT:
                return Action.CONTINUE;

            case TEST_REQUEST:
                testRequest.reset();
                testRequest.decode(received, 0, length);
                // The Heartbeat echoes the TestReqID so the counterparty can pair the answer with
                // its request.
                heartbeat.reset();
                heartbeat.testReqID(testRequest.testReqID(), 0, testRequest.testReqIDLength());
                send(heartbeat);
                return Action.CONTINUE;

            case RESEND_REQUEST:
                resendRequest.reset();
                resendRequest.decode(received, 0, length);
                // Any range is answered with one gap fill sent under the requested BeginSeqNo,
                // with NewSeqNo past the last sent, so no message is replayed and lastSentSeqNum
                // is left unchanged.
                gapFill.gapFillFlag(true).newSeqNo(lastSentSeqNum + 1);
                gapFill.header().possDupFlag(true);
                send(gapFill, resendRequest.beginSeqNo());
                return Action.CONTINUE;

            case LOGOUT:
                endSession(DisconnectReason.LOGOUT);
                return Action.CONTINUE;

            default:
                // Only application messages reach the handler, whose Action, e.g. ABORT, goes back
                // to onMessage.
                return handler.onMessage(
                    buffer, offset, length, libraryId, this, sequenceIndex, messageType, timestampInNs, position);
        }
    }

    /**
     * Asks for the messages from the expected MsgSeqNum on, once for each gap.
     */
    private void requestResend()
    {
        if (resendRequestedFrom != expectedSeqNum)
        {
            resendRequestedFrom = expectedSeqNum;
            // EndSeqNo 0 asks for everything from BeginSeqNo on.
            send(resendRequestEncoder.beginSeqNo(expectedSeqNum).endSeqNo(0));
        }
    }

    /**
     * A MsgSeqNum lower than expected that is not a PossDup breaks the session's rules.
     */
    private boolean isTooLow(final int msgSeqNum)
    {
        // PossDup marks a resent copy, which may repeat an earlier number.
        return msgSeqNum < expectedSeqNum && !header.possDupFlag();
    }

    /**
     * Sends a Logout and asks the engine to close the connection.
     */
    private void endSession(final DisconnectReason reason)
    {
        // The Logout takes the next MsgSeqNum and goes out before the DISCONNECT notice on the
        // same publication, so the engine sees them in that order.
        send(logout);
        active = false;
        sendToEngine(DISCONNECT, reason.ordinal(), 0);
    }

    private long send(final Encoder encoder, final int msgSeqNum)
    {
        final long timeInMs = System.currentTimeMillis();
        final HeaderEncoder header = encoder.header()
            .beginString(beginString, 0, beginString.length)
            .senderCompID(senderCompID, 0, senderCompID.length)
            .targetCompID(targetCompID, 0, targetCompID.length)
            .msgSeqNum(msgSeqNum);
        header.sendingTimeAsCopy(timestampEncoder.buffer(), 0, timestampEncoder.encode(timeInMs));
        // Encodes after the space left for the library protocol header; length covers the FIX
        // message alone.
        final int length = encoder.encode(sendBuffer, HEADER_LENGTH);
        // The header also carries the current sequence pair so the engine can track it with each
        // message.
        putHeader(sendBuffer, FIX_MESSAGE, libraryId, id, lastSentSeqNum, expectedSeqNum - 1, 0);
        lastSentMs = timeInMs;
        // Returns the publication position or a negative refusal.
        return offer(publication, sendBuffer, HEADER_LENGTH + length);
    }

    private void sendToEngine(final int kind, final int firstArgument, final int secondArgument)
    {
        // putHeader's return is used as the length to offer, with no FIX body after it.
        offer(publication, controlBuffer, putHeader(controlBuffer, kind, libraryId, id, firstArgument, secondArgument, 0));
    }
}
