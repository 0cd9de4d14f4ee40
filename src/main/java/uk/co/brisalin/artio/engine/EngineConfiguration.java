/*
 * Collects the engine's settings through setters that return this, so calls can be chained, and
 * gives them back through getters that FixEngine and Framer read at launch: the Aeron context to
 * connect with, the framer's idle strategy, the address to bind, the channel for both library
 * streams and the folder for the sessions file.
 */
package uk.co.brisalin.artio.engine;

import io.aeron.Aeron;

import org.agrona.concurrent.BackoffIdleStrategy;
import org.agrona.concurrent.IdleStrategy;

public class EngineConfiguration
{
    /**
     * Has no setter; configure it through aeronContext() before launch, which passes it to
     * Aeron.connect.
     */
    private final Aeron.Context aeronContext = new Aeron.Context();
    private String host;
    private int port;
    private String libraryAeronChannel;
    private String logFileDir;
    /**
     * Kept unless replaced; the framer's AgentRunner idles with it when doWork finds nothing to
     * do.
     */
    private IdleStrategy framerIdleStrategy = new BackoffIdleStrategy();

    /**
     * The address where the engine accepts FIX connections.
     */
    public EngineConfiguration bindTo(final String host, final int port)
    {
        this.host = host;
        this.port = port;
        return this;
    }

    /**
     * The Aeron channel over which the engine and its libraries talk.
     */
    public EngineConfiguration libraryAeronChannel(final String libraryAeronChannel)
    {
        this.libraryAeronChannel = libraryAeronChannel;
        return this;
    }

    /**
     * The folder where the engine keeps each session's id and sequence numbers.
     */
    public EngineConfiguration logFileDir(final String logFileDir)
    {
        this.logFileDir = logFileDir;
        return this;
    }

    public EngineConfiguration framerIdleStrategy(final IdleStrategy framerIdleStrategy)
    {
        this.framerIdleStrategy = framerIdleStrategy;
        return this;
    }

    public Aeron.Context aeronContext()
    {
        return aeronContext;
    }

    public String host()
    {
        return host;
    }

    public int port()
    {
        return port;
    }

    public String libraryAeronChannel()
    {
        return libraryAeronChannel;
    }

    public String logFileDir()
    {
        return logFileDir;
    }

    public IdleStrategy framerIdleStrategy()
    {
        return framerIdleStrategy;
    }
}
