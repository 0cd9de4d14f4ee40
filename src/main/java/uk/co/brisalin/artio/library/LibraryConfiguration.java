package uk.co.brisalin.artio.library;

import java.util.List;

import io.aeron.Aeron;

public class LibraryConfiguration
{
    private final Aeron.Context aeronContext = new Aeron.Context();
    private SessionAcquireHandler sessionAcquireHandler;
    private SessionExistsHandler sessionExistsHandler;
    private List<String> libraryAeronChannels;

    /**
     * Gives each session that the library acquires its handler.
     */
    public LibraryConfiguration sessionAcquireHandler(final SessionAcquireHandler sessionAcquireHandler)
    {
        this.sessionAcquireHandler = sessionAcquireHandler;
        return this;
    }

    /**
     * Hears of the sessions that the engine holds for a library.
     */
    public LibraryConfiguration sessionExistsHandler(final SessionExistsHandler sessionExistsHandler)
    {
        this.sessionExistsHandler = sessionExistsHandler;
        return this;
    }

    /**
     * The Aeron channels over which the engine can be reached; the library uses the first.
     */
    public LibraryConfiguration libraryAeronChannels(final List<String> libraryAeronChannels)
    {
        this.libraryAeronChannels = libraryAeronChannels;
        return this;
    }

    public Aeron.Context aeronContext()
    {
        return aeronContext;
    }

    public SessionAcquireHandler sessionAcquireHandler()
    {
        return sessionAcquireHandler;
    }

    public SessionExistsHandler sessionExistsHandler()
    {
        return sessionExistsHandler;
    }

    public List<String> libraryAeronChannels()
    {
        return libraryAeronChannels;
    }
}
