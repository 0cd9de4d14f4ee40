package uk.co.brisalin.artio.library;

@FunctionalInterface
public interface SessionExistsHandler
{
    /**
     * A session has logged on to the engine and no library has it yet.
     */
    void onSessionExists(FixLibrary library, long sessionId);
}
