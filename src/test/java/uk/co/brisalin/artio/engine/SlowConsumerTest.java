/*
 * Runs a media driver, a FIX engine and a library in-process and checks that the library's session
 * handler is told when a session's output backs up behind its socket, and told again once it
 * clears. An initiator logs on and sends one order. The handler, called on a separate polling
 * thread, answers with 200 large messages while the initiator is not reading, and onSlowStatus
 * puts true into a queue. The test thread then reads every message, letting the backlog drain, and
 * waits for false.
 */
package uk.co.brisalin.artio.engine;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.aeron.driver.MediaDriver;
import io.aeron.driver.ThreadingMode;
import io.aeron.logbuffer.ControlledFragmentHandler.Action;

import org.agrona.DirectBuffer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.brisalin.artio.FixConnection;
import uk.co.brisalin.artio.SampleUtil;
import uk.co.brisalin.artio.builder.TwoCharacterTypeMessageEncoder;
import uk.co.brisalin.artio.library.AcquiringSessionExistsHandler;
import uk.co.brisalin.artio.library.FixLibrary;
import uk.co.brisalin.artio.library.LibraryConfiguration;
import uk.co.brisalin.artio.library.SessionHandler;
import uk.co.brisalin.artio.messages.DisconnectReason;
import uk.co.brisalin.artio.session.Session;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SlowConsumerTest
{
    /**
     * 200 messages with 50,000 text chars each come to roughly 10 MB that the socket must take
     * while the initiator is not reading.
     */
    private static final int MESSAGES = 200;

    /**
     * Written on the poller thread and read by the test thread with timeouts; the test expects
     * true first and false later.
     */
    private final BlockingQueue<Boolean> slowStatuses = new LinkedBlockingQueue<>();
    /**
     * One encoder is reused for every send; its text is set in the test before the engine starts.
     */
    private final TwoCharacterTypeMessageEncoder bigMessage = new TwoCharacterTypeMessageEncoder();

    /**
     * Answers any application message with many large ones and records the slow status.
     */
    private final SessionHandler handler = new SessionHandler()
    {
        public Action onMessage(
            final DirectBuffer buffer,
            final int offset,
            final int length,
            final int libraryId,
            final Session session,
            final int sequenceIndex,
            final int messageType,
            final long timestampInNs,
            final long position)
        {
            // All copies are sent within a single callback while the initiator is not yet reading,
            // so output backs up in the engine.
            for (int i = 0; i < MESSAGES; i++)
            {
                session.send(bigMessage);
            }
            return Action.CONTINUE;
        }

        public void onTimeout(final int libraryId, final Session session)
        {
        }

        public void onSlowStatus(final int libraryId, final Session session, final boolean hasBecomeSlow)
        {
            slowStatuses.add(hasBecomeSlow);
        }

        public Action onDisconnect(final int libraryId, final Session session, final DisconnectReason reason)
        {
            return Action.CONTINUE;
        }

        public void onSessionStart(final Session session)
        {
        }
    };

    @Test
    void tellsTheLibraryWhileTheSocketCannotTakeTheSessionsBytes(@TempDir final Path dir) throws Exception
    {
        // The 50,000-char text becomes field 58, and each received message is later checked to
        // carry it at full length.
        final char[] text = new char[50_000];
        Arrays.fill(text, 'x');
        bigMessage.text(text, 0, text.length);
        final int port;
        // Borrows a free port from the OS and closes the socket so the engine can bind to it.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        // Engine, library and media driver all use one Aeron directory so they meet the same
        // driver over aeron:ipc.
        final String aeronDir = dir.resolve("aeron").toString();
        final EngineConfiguration engineConfiguration = new EngineConfiguration()
            .bindTo("localhost", port)
            .libraryAeronChannel("aeron:ipc")
            .logFileDir(dir.resolve("logs").toString());
        engineConfiguration.aeronContext().aeronDirectoryName(aeronDir);
        final LibraryConfiguration libraryConfiguration = new LibraryConfiguration()
            .sessionAcquireHandler((session, isSlowConsumer) -> handler)
            .sessionExistsHandler(new AcquiringSessionExistsHandler())
            .libraryAeronChannels(Collections.singletonList("aeron:ipc"));
        libraryConfiguration.aeronContext().aeronDirectoryName(aeronDir);
        final AtomicBoolean polling = new AtomicBoolean(true);

        // Resources close in reverse order (library, engine, then driver); dirDeleteOnStart clears
        // anything left in the directory.
        try (MediaDriver driver = MediaDriver.launch(new MediaDriver.Context()
                .aeronDirectoryName(aeronDir).dirDeleteOnStart(true).threadingMode(ThreadingMode.SHARED));
            FixEngine engine = FixEngine.launch(engineConfiguration);
            FixLibrary library = SampleUtil.blockingConnect(libraryConfiguration))
        {
            // Only this thread calls poll, so the library's callbacks run here and the test thread
            // stays free to block on the socket and the queue.
            final Thread poller = new Thread(() ->
            {
                while (polling.get())
                {
                    library.poll(10);
                }
            });
            poller.start();
            try (FixConnection initiator = new FixConnection(port, "slow", 4096))
            {
                // Logon with no encryption and a 30 s heartbeat; the engine's logon reply must
                // arrive before the order is sent.
                initiator.send("A", "98=0", "108=30");
                assertEquals("A", initiator.receive().get(35));
                initiator.send("D", "11=A", "55=X", "54=1", "60=20260101-00:00:00.000", "40=2", "44=10");

                // Nothing is read from the socket until the engine has reported the session slow,
                // waiting up to 30 seconds.
                assertEquals(Boolean.TRUE, slowStatuses.poll(30, TimeUnit.SECONDS));
                for (int i = 0; i < MESSAGES; i++)
                {
                    final Map<Integer, String> message = initiator.receive();
                    assertEquals("@A", message.get(35));
                    assertEquals(text.length, message.get(58).length());
                }
                // Only after every reply has been read is the session expected to be reported as
                // no longer slow.
                assertEquals(Boolean.FALSE, slowStatuses.poll(30, TimeUnit.SECONDS));
            }
            finally
            {
                // The poller is stopped and joined inside the resource block, so the library is
                // not polled after it closes.
                polling.set(false);
                poller.join();
            }
        }
    }
}
