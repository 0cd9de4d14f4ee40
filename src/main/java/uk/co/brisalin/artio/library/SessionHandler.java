package uk.co.brisalin.artio.library;

import io.aeron.logbuffer.ControlledFragmentHandler.Action;

import org.agrona.DirectBuffer;

import uk.co.brisalin.artio.messages.DisconnectReason;
import uk.co.brisalin.artio.session.Session;

/**
 * The application's side of one acquired session.
 */
public interface SessionHandler
{
    /**
     * An application message, in order; returning ABORT delivers it again at the next poll.
     */
    Action onMessage(
        DirectBuffer buffer,
        int offset,
        int length,
        int libraryId,
        Session session,
        int sequenceIndex,
        int messageType,
        long timestampInNs,
        long position);

    /**
     * The counterparty stayed silent after a TestRequest; the session is disconnected next.
     */
    void onTimeout(int libraryId, Session session);

    void onSlowStatus(int libraryId, Session session, boolean hasBecomeSlow);

    Action onDisconnect(int libraryId, Session session, DisconnectReason reason);

    /**
     * The session has answered the counterparty's Logon.
     */
    void onSessionStart(Session session);
}
