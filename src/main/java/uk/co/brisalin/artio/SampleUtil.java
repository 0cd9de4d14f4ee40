/*
 * Gives samples a blocking connect for a FixLibrary: it connects, then polls with a 10 ms sleeping
 * idle strategy until the library reports it is connected, with no timeout.
 */
package uk.co.brisalin.artio;

import org.agrona.concurrent.IdleStrategy;
import org.agrona.concurrent.SleepingMillisIdleStrategy;

import uk.co.brisalin.artio.library.FixLibrary;
import uk.co.brisalin.artio.library.LibraryConfiguration;

public final class SampleUtil
{
    private SampleUtil()
    {
    }

    /**
     * Connects a library and polls it until the engine knows it.
     */
    public static FixLibrary blockingConnect(final LibraryConfiguration configuration)
    {
        final FixLibrary library = FixLibrary.connect(configuration);
        final IdleStrategy idleStrategy = new SleepingMillisIdleStrategy(10);
        while (!library.isConnected())
        {
            // Each poll does the library's pending work, and the returned work count lets the idle
            // strategy skip its sleep when something was done.
            idleStrategy.idle(library.poll(1));
        }
        return library;
    }
}
