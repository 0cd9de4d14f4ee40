/*
 * Starts a FIX acceptor in one process: an Aeron media driver with archive, a FIX engine listening
 * on a TCP host and port, and a library whose acquired sessions are each given a
 * SampleSessionHandler. All three share the Aeron directory ./logs/aeron and the aeron:ipc
 * channel, so the driver must be up before the engine launches, and the engine before the library
 * connects. The nested try blocks close them in reverse order. The main thread then polls the
 * library until Ctrl-C clears the running flag.
 */
package uk.co.brisalin.artio.reproduction;

import io.aeron.archive.Archive;
import io.aeron.archive.ArchiveThreadingMode;
import io.aeron.archive.ArchivingMediaDriver;
import io.aeron.driver.MediaDriver;
import io.aeron.driver.ThreadingMode;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.agrona.IoUtil;
import org.agrona.concurrent.BusySpinIdleStrategy;
import org.agrona.concurrent.SigInt;

import uk.co.brisalin.artio.SampleUtil;
import uk.co.brisalin.artio.engine.EngineConfiguration;
import uk.co.brisalin.artio.engine.FixEngine;
import uk.co.brisalin.artio.library.AcquiringSessionExistsHandler;
import uk.co.brisalin.artio.library.FixLibrary;
import uk.co.brisalin.artio.library.LibraryConfiguration;
import uk.co.brisalin.artio.library.SessionHandler;
import uk.co.brisalin.artio.session.Session;

public final class SampleServer
{
    public static final String ACCEPTOR_COMP_ID = "acceptor";
    public static final String INITIATOR_COMP_ID = "initiator";

    public static void main(final String[] args) throws Exception
    {
        String aeronPath = "./logs/aeron";

        // Host and port come from the socketHost and socketPort system properties, defaulting to
        // localhost and 9999; a non-numeric port makes parseInt throw before anything is launched.
        final EngineConfiguration configuration = new EngineConfiguration()
            .bindTo(System.getProperty("socketHost", "localhost"), Integer.parseInt(System.getProperty("socketPort", "9999")))
            .libraryAeronChannel("aeron:ipc")
            .logFileDir("./logs/");

        configuration.aeronContext().aeronDirectoryName(aeronPath);

        // The framer thread spins rather than sleeps when idle, using a full core to cut latency.
        configuration.framerIdleStrategy(new BusySpinIdleStrategy());
        // Removes the log directory left by an earlier run before the engine is launched.
        cleanupOldLogFileDir(configuration);

        // Driver and archive both wipe their directories on start, so each run begins without
        // earlier Aeron state.
        final MediaDriver.Context context = new MediaDriver.Context()
            .threadingMode(ThreadingMode.DEDICATED)
            .dirDeleteOnStart(true)
            .aeronDirectoryName(aeronPath);

        final Archive.Context archiveContext = new Archive.Context()
            .threadingMode(ArchiveThreadingMode.DEDICATED)
            .deleteArchiveOnStart(true)
            .aeronDirectoryName(aeronPath)
            .archiveDirectoryName("./logs/aeron-archive");

        try (ArchivingMediaDriver driver = ArchivingMediaDriver.launch(context, archiveContext))
        {
            try (FixEngine gateway = FixEngine.launch(configuration))
            {
                final LibraryConfiguration config = new LibraryConfiguration();
                // The library's channel list holds the same aeron:ipc channel the engine was
                // configured with.
                config.sessionAcquireHandler(SampleServer::onConnect)
                        .sessionExistsHandler(new AcquiringSessionExistsHandler())
                        .libraryAeronChannels(Collections.singletonList("aeron:ipc"));

                config.aeronContext().aeronDirectoryName(aeronPath);

                try (final FixLibrary library = SampleUtil.blockingConnect(config))
                {
                    final AtomicBoolean running = new AtomicBoolean(true);
                    // The signal handler only clears the flag; the loop then ends and the try
                    // blocks close the library, engine and driver in turn.
                    SigInt.register(() -> running.set(false));

                    System.out.println("start to polling messsages");

                    while (running.get())
                    {
                        // Handler callbacks such as onMessage run on this thread from inside poll.
                        library.poll(1);
                    }
                }
            }
        }
        // Ends the JVM once everything has closed, whatever other threads are still running.
        System.exit(0);
    }

    public static void cleanupOldLogFileDir(final EngineConfiguration configuration)
    {
        // The true argument tells IoUtil to ignore failures while deleting the tree.
        IoUtil.delete(new File(configuration.logFileDir()), true);
    }

    /**
     * Called for each acquired session; the slow-consumer flag is unused, and each session gets
     * its own handler, so execId counts per session.
     */
    private static SessionHandler onConnect(final Session session, final boolean isSlowConsumer)
    {
        System.out.println("session acquired");
        return new SampleSessionHandler(session);
    }
}
