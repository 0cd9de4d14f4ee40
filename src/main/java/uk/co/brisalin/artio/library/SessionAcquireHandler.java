package uk.co.brisalin.artio.library;

import uk.co.brisalin.artio.session.Session;

@FunctionalInterface
public interface SessionAcquireHandler
{
    /**
     * @return the handler of the session's messages and events.
     */
    SessionHandler onSessionAcquired(Session session, boolean isSlowConsumer);
}
