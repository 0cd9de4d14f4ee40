/*
 * Connects the application to the engine through Aeron, using one subscription and one publication
 * on the first configured channel. Everything is driven by poll, which resends CONNECT each second
 * until CONNECT_REPLY arrives. It then drains engine messages through the assembler into
 * onEngineMessage and finally runs each acquired session's timers. Sessions enter the map on
 * SESSION_ACQUIRED and leave it on DISCONNECT unless the handler aborts. Messages whose header
 * carries another library's id are skipped.
 */
package uk.co.brisalin.artio.library;

import java.util.concurrent.ThreadLocalRandom;

import io.aeron.Aeron;
import io.aeron.ControlledFragmentAssembler;
import io.aeron.Publication;
import io.aeron.Subscription;
import io.aeron.logbuffer.ControlledFragmentHandler.Action;
import io.aeron.logbuffer.Header;

import org.agrona.CloseHelper;
import org.agrona.DirectBuffer;
import org.agrona.collections.Long2ObjectHashMap;
import org.agrona.concurrent.UnsafeBuffer;

import uk.co.brisalin.artio.messages.DisconnectReason;
import uk.co.brisalin.artio.session.Session;

import static uk.co.brisalin.artio.messages.LibraryProtocol.*;

/**
 * The application's side of the engine. Everything happens on the thread that calls {@link #poll(int)}.
 */
public class FixLibrary implements AutoCloseable
{
    private static final long CONNECT_RETRY_MS = 1000;

    /**
     * The lower bound is inclusive, so the id is never zero. It is written into every header sent
     * and compared against every header received.
     */
    private final int libraryId = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
    private final LibraryConfiguration configuration;
    private final Aeron aeron;
    private final Publication publication;
    private final Subscription subscription;
    /**
     * Rejoins fragmented messages before onEngineMessage sees them and passes its Action back to
     * Aeron. A returned ABORT therefore leaves the message to be delivered again at the next poll.
     */
    private final ControlledFragmentAssembler assembler = new ControlledFragmentAssembler(this::onEngineMessage);
    /**
     * Holds only a header, because the control messages this class sends carry no FIX bytes. It is
     * reused by every sendToEngine call on the polling thread.
     */
    private final UnsafeBuffer sendBuffer = new UnsafeBuffer(new byte[HEADER_LENGTH]);
    private final Long2ObjectHashMap<Session> sessions = new Long2ObjectHashMap<>();
    private boolean connected;
    /**
     * Starts at zero, so the first poll always passes the one-second check and sends CONNECT at
     * once.
     */
    private long lastConnectAttemptMs;

    private FixLibrary(final LibraryConfiguration configuration)
    {
        this.configuration = configuration;
        // Both directions share this channel and are told apart by stream id.
        final String channel = configuration.libraryAeronChannels().get(0);
        aeron = Aeron.connect(configuration.aeronContext());
        subscription = aeron.addSubscription(channel, ENGINE_TO_LIBRARY_STREAM_ID);
        publication = aeron.addPublication(channel, LIBRARY_TO_ENGINE_STREAM_ID);
    }

    /**
     * Connects to the media driver and starts asking the engine to know this library; {@link #poll(int)} finishes
     * that.
     */
    public static FixLibrary connect(final LibraryConfiguration configuration)
    {
        return new FixLibrary(configuration);
    }

    public boolean isConnected()
    {
        return connected;
    }

    /**
     * Handles at most {@code fragmentLimit} messages from the engine, then the sessions' timers.
     *
     * @return the amount of work done.
     */
    public int poll(final int fragmentLimit)
    {
        final long timeInMs = System.currentTimeMillis();
        int work = 0;
        // With an attempt at 5000 ms and no reply, the next CONNECT goes out at the first poll at
        // or after 6000 ms.
        if (!connected && timeInMs - lastConnectAttemptMs >= CONNECT_RETRY_MS)
        {
            lastConnectAttemptMs = timeInMs;
            sendToEngine(CONNECT, 0);
            work++;
        }
        work += subscription.controlledPoll(assembler, fragmentLimit);
        // Sessions see the same clock reading as the connect check, after the engine's messages
        // for this poll are handled.
        for (final Session session : sessions.values())
        {
            work += session.poll(timeInMs);
        }
        return work;
    }

    /**
     * Asks the engine for a session that it holds; the acquire handler hears when it comes.
     */
    public void requestSession(final long sessionId)
    {
        // The engine's answer arrives as SESSION_ACQUIRED and is handled in onEngineMessage.
        sendToEngine(REQUEST_SESSION, sessionId);
    }

    public void close()
    {
        CloseHelper.close(aeron);
    }

    private void sendToEngine(final int kind, final long sessionId)
    {
        // Sends a bare header with all three arguments zero; offer retries for up to five seconds
        // while the engine lags.
        offer(publication, sendBuffer, putHeader(sendBuffer, kind, libraryId, sessionId, 0, 0, 0));
    }

    private Action onEngineMessage(final DirectBuffer buffer, final int offset, final int length, final Header header)
    {
        if (buffer.getInt(offset + LIBRARY_ID_OFFSET) != libraryId)
        {
            return Action.CONTINUE;
        }

        // The session is looked up before the switch and is null for kinds that arrive before
        // acquisition.
        final long sessionId = buffer.getLong(offset + SESSION_ID_OFFSET);
        final int firstArgument = buffer.getInt(offset + FIRST_ARGUMENT_OFFSET);
        final Session session = sessions.get(sessionId);
        switch (buffer.getInt(offset + KIND_OFFSET))
        {
            case CONNECT_REPLY:
                connected = true;
                return Action.CONTINUE;

            case SESSION_EXISTS:
                configuration.sessionExistsHandler().onSessionExists(this, sessionId);
                return Action.CONTINUE;

            case SESSION_ACQUIRED:
                // The third argument is 1 when the connection is slow; the first and second carry
                // the last sent and last received MsgSeqNum. The handler is attached before the
                // session is put in the map.
                final boolean slow = buffer.getInt(offset + THIRD_ARGUMENT_OFFSET) == 1;
                final Session acquired = new Session(
                    sessionId, libraryId, publication, firstArgument, buffer.getInt(offset + SECOND_ARGUMENT_OFFSET));
                acquired.handler(configuration.sessionAcquireHandler().onSessionAcquired(acquired, slow));
                sessions.put(sessionId, acquired);
                return Action.CONTINUE;

            case FIX_MESSAGE:
                // The FIX bytes follow the 36-byte header, and the first argument is the packed
                // MsgType. A message for an unknown session is dropped.
                return session == null ? Action.CONTINUE : session.onMessage(
                    buffer,
                    offset + HEADER_LENGTH,
                    length - HEADER_LENGTH,
                    firstArgument,
                    buffer.getLong(offset + TIMESTAMP_OFFSET),
                    header.position());

            case DISCONNECT:
                if (session == null)
                {
                    return Action.CONTINUE;
                }
                // The first argument is the DisconnectReason ordinal. On ABORT the session stays
                // in the map so the redelivered DISCONNECT still finds it.
                final Action action = session.onDisconnect(DisconnectReason.values()[firstArgument]);
                if (action != Action.ABORT)
                {
                    sessions.remove(sessionId);
                }
                return action;

            case SLOW_STATUS:
                if (session != null)
                {
                    // The first argument is 1 when the connection can no longer take bytes at
                    // once.
                    session.onSlowStatus(firstArgument == 1);
                }
                return Action.CONTINUE;

            default:
                return Action.CONTINUE;
        }
    }
}
