package uk.co.brisalin.artio.library;

/**
 * Requests every session it hears of.
 */
public class AcquiringSessionExistsHandler implements SessionExistsHandler
{
    public void onSessionExists(final FixLibrary library, final long sessionId)
    {
        library.requestSession(sessionId);
    }
}
