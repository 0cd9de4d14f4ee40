package uk.co.brisalin.artio.messages;

import java.util.concurrent.TimeUnit;

import io.aeron.Publication;

import org.agrona.DirectBuffer;
import org.agrona.MutableDirectBuffer;

/**
 * What the engine and its libraries say to each other over Aeron: one stream each way, every message a header of
 * {@link #HEADER_LENGTH} bytes (kind, library id, session id, timestamp and three int arguments), then, for FIX
 * messages, the FIX bytes.
 */
public final class LibraryProtocol
{
    public static final int ENGINE_TO_LIBRARY_STREAM_ID = 1;
    public static final int LIBRARY_TO_ENGINE_STREAM_ID = 2;

    public static final int KIND_OFFSET = 0;
    public static final int LIBRARY_ID_OFFSET = 4;
    public static final int SESSION_ID_OFFSET = 8;
    public static final int TIMESTAMP_OFFSET = 16;
    public static final int FIRST_ARGUMENT_OFFSET = 24;
    public static final int SECOND_ARGUMENT_OFFSET = 28;
    public static final int THIRD_ARGUMENT_OFFSET = 32;
    public static final int HEADER_LENGTH = 36;

    /**
     * Library to engine: a library announces itself.
     */
    public static final int CONNECT = 1;

    /**
     * Engine to library: the engine knows the library.
     */
    public static final int CONNECT_REPLY = 2;

    /**
     * Engine to library: a session has logged on and waits for a library.
     */
    public static final int SESSION_EXISTS = 3;

    /**
     * Library to engine: hand me the session.
     */
    public static final int REQUEST_SESSION = 4;

    /**
     * Engine to library: the session is yours; arguments: last sent and last received MsgSeqNum, slow (1) or not (0).
     */
    public static final int SESSION_ACQUIRED = 5;

    /**
     * A FIX message. Engine to library: received, argument: packed MsgType. Library to engine: to send, arguments:
     * the session's last sent and last received MsgSeqNum.
     */
    public static final int FIX_MESSAGE = 6;

    /**
     * Library to engine: the session's last sent and last received MsgSeqNum.
     */
    public static final int SEQUENCE_NUMBERS = 7;

    /**
     * Library to engine: close the connection; engine to library: it is closed. Argument: the DisconnectReason.
     */
    public static final int DISCONNECT = 8;

    /**
     * Engine to library: the connection can take bytes at once (0) or not (1).
     */
    public static final int SLOW_STATUS = 9;

    private static final long OFFER_TIMEOUT_NS = TimeUnit.SECONDS.toNanos(5);

    private LibraryProtocol()
    {
    }

    /**
     * Writes a header at the start of {@code buffer}.
     *
     * @return the header's length, where a FIX message's bytes go.
     */
    public static int putHeader(
        final MutableDirectBuffer buffer,
        final int kind,
        final int libraryId,
        final long sessionId,
        final int firstArgument,
        final int secondArgument,
        final int thirdArgument)
    {
        buffer.putInt(KIND_OFFSET, kind);
        buffer.putInt(LIBRARY_ID_OFFSET, libraryId);
        buffer.putLong(SESSION_ID_OFFSET, sessionId);
        buffer.putLong(TIMESTAMP_OFFSET, System.nanoTime());
        buffer.putInt(FIRST_ARGUMENT_OFFSET, firstArgument);
        buffer.putInt(SECOND_ARGUMENT_OFFSET, secondArgument);
        buffer.putInt(THIRD_ARGUMENT_OFFSET, thirdArgument);
        return HEADER_LENGTH;
    }

    /**
     * Offers the message, retrying while the other side is not yet there or is behind.
     *
     * @return the new position of the stream, or the last refusal.
     */
    public static long offer(final Publication publication, final DirectBuffer buffer, final int length)
    {
        final long deadline = System.nanoTime() + OFFER_TIMEOUT_NS;
        long position;
        while ((position = publication.offer(buffer, 0, length)) < 0 &&
            position != Publication.CLOSED &&
            position != Publication.MAX_POSITION_EXCEEDED &&
            System.nanoTime() < deadline)
        {
            Thread.yield();
        }
        return position;
    }

    /**
     * Packs a MsgType, each character in its own byte, the first in the lowest.
     */
    public static int packMessageType(final char[] msgType, final int length)
    {
        int packed = 0;
        for (int i = length - 1; i >= 0; i--)
        {
            packed = (packed << 8) | (msgType[i] & 0xFF);
        }
        return packed;
    }
}
