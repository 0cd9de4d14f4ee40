package uk.co.brisalin.artio.engine;

import io.aeron.Aeron;

import org.agrona.CloseHelper;
import org.agrona.concurrent.AgentRunner;

/**
 * Accepts FIX connections and serves their sessions to the libraries that connect to it over Aeron.
 */
public final class FixEngine implements AutoCloseable
{
    private final Aeron aeron;
    private final AgentRunner framerRunner;

    private FixEngine(final Aeron aeron, final AgentRunner framerRunner)
    {
        this.aeron = aeron;
        this.framerRunner = framerRunner;
    }

    /**
     * Loads the sessions kept in the log file folder, connects to the media driver, binds the acceptor and starts
     * the framer on its own thread.
     */
    public static FixEngine launch(final EngineConfiguration configuration)
    {
        final Aeron aeron = Aeron.connect(configuration.aeronContext());
        try
        {
            final AgentRunner framerRunner = new AgentRunner(
                configuration.framerIdleStrategy(), Throwable::printStackTrace, null, new Framer(configuration, aeron));
            AgentRunner.startOnThread(framerRunner);
            return new FixEngine(aeron, framerRunner);
        }
        catch (final RuntimeException e)
        {
            aeron.close();
            throw e;
        }
    }

    /**
     * Stops the framer, which closes the connections and saves the sessions, then the Aeron client.
     */
    public void close()
    {
        CloseHelper.closeAll(framerRunner, aeron);
    }
}
