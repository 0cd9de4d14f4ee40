/*
 * Drives the sample acceptor end to end over TCP. @BeforeAll starts it once on a free port and
 * waits for its startup line, while a daemon thread copies every line it prints into PRINTED. The
 * tests check both the FIX messages a FixConnection receives and, through awaitPrinted, the lines
 * the server prints. PRINTED is cleared before each test, and @AfterAll stops the server with
 * SIGINT and expects exit status 0.
 */
package uk.co.brisalin.artio.reproduction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.brisalin.artio.FixConnection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts SampleServer's own main in a child JVM and plays the initiator. Each test logs on with its own
 * SenderCompID, so each has its own session.
 */
class SampleServerTest
{
    /**
     * Filled by the reader thread and drained by the test thread, so awaitPrinted can block until
     * a line arrives.
     */
    private static final BlockingQueue<String> PRINTED = new LinkedBlockingQueue<>();
    private static Process server;
    private static int port;

    @BeforeAll
    static void startServer(@TempDir final Path workingDir) throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        // Runs the same Java installation with the test classpath (the surefire property if set,
        // else java.class.path), opens sun.nio.ch to unnamed modules and passes the port as
        // socketPort; stderr is merged into stdout so error lines reach PRINTED too, and files the
        // server writes land in the temp directory.
        server = new ProcessBuilder(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "--add-opens", "java.base/sun.nio.ch=ALL-UNNAMED",
            "-DsocketPort=" + port,
            "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            SampleServer.class.getName())
            .directory(workingDir.toFile())
            .redirectErrorStream(true)
            .start();
        // The loop ends when the child closes its output, normally on exit; an IOException ends it
        // as well.
        final Thread reader = new Thread(() ->
        {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(server.getInputStream())))
            {
                String line;
                while ((line = lines.readLine()) != null)
                {
                    PRINTED.add(line);
                }
            }
            catch (final IOException ignored)
            {
            }
        });
        // Daemon, so a reader still blocked on a live child cannot keep the test JVM running.
        reader.setDaemon(true);
        reader.start();
        // Must match the server's startup line exactly as printed; no test connects before it
        // appears.
        awaitPrinted("start to polling messsages");
    }

    @AfterAll
    static void ctrlCStopsTheServer() throws Exception
    {
        // Sends SIGINT through the system kill command, as Ctrl-C would, so this needs a platform
        // that has kill; the server must then exit within 30 s with status 0.
        new ProcessBuilder("kill", "-INT", Long.toString(server.pid())).start().waitFor();
        assertTrue(server.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, server.exitValue());
    }

    @BeforeEach
    void forgetEarlierLines()
    {
        // Without this, awaitPrinted could match a line printed during an earlier test.
        PRINTED.clear();
    }

    @Test
    void answersOrdersAndKeepsTheSessionAcrossConnections() throws Exception
    {
        try (FixConnection initiator = logOn(SampleServer.INITIATOR_COMP_ID, 30))
        {
            awaitPrinted("session acquired");
            awaitPrinted("session started");

            // Each order yields two execution reports, status 0 then 2, whose ExecID is the
            // ClOrdID plus a counter that runs on across orders (1, 2, then 3, 4); their
            // MsgSeqNums 2 to 5 follow the logon's 1.
            initiator.send("D", "11=ORDER-LONG", "55=X", "54=1", "60=20260101-00:00:00.000", "40=2", "44=10");
            assertExecutionReport(initiator.receive(), 2, "ORDER-LONG-1", "ORDER-LONG", "0", "1");
            assertExecutionReport(initiator.receive(), 3, "ORDER-LONG-2", "ORDER-LONG", "2", "1");
            initiator.send("D", "11=B", "55=X", "54=2", "60=20260101-00:00:00.000", "40=2", "44=10");
            assertExecutionReport(initiator.receive(), 4, "B-3", "B", "0", "2");
            assertExecutionReport(initiator.receive(), 5, "B-4", "B", "2", "2");

            // A TestRequest is answered by a Heartbeat echoing 112, numbered 6 after the four
            // reports.
            initiator.send("1", "112=ping");
            final Map<Integer, String> heartbeat = initiator.receive();
            assertEquals("0", heartbeat.get(35));
            assertEquals("ping", heartbeat.get(112));
            assertEquals("6", heartbeat.get(34));

            // Resend request from 2 with EndSeqNo 0, meaning to the end: instead of replaying, the
            // server sends one SequenceReset-GapFill marked PossDup (43=Y) with 34=2 and NewSeqNo
            // 7, covering 2 to 6.
            initiator.send("2", "7=2", "16=0");
            final Map<Integer, String> gapFill = initiator.receive();
            assertEquals("4", gapFill.get(35));
            assertEquals("2", gapFill.get(34));
            assertEquals("Y", gapFill.get(43));
            assertEquals("Y", gapFill.get(123));
            assertEquals("7", gapFill.get(36));

            // The logout reply is numbered 7, so the gap fill used no new number; the server then
            // closes and receive returns null.
            initiator.send("5");
            final Map<Integer, String> logout = initiator.receive();
            assertEquals("5", logout.get(35));
            assertEquals("7", logout.get(34));
            assertNull(initiator.receive());
            awaitPrinted("Disconnected: LOGOUT");

            // A new connection with the same SenderCompID reaches the same session: carrying over
            // the initiator's next number keeps its logon from being too low, and the server's
            // logon at 8 shows its own count survived the disconnect.
            try (FixConnection again = new FixConnection(port, SampleServer.INITIATOR_COMP_ID))
            {
                again.nextSeqNum(initiator.nextSeqNum());
                again.send("A", "98=0", "108=30");
                final Map<Integer, String> logon = again.receive();
                assertEquals("A", logon.get(35));
                assertEquals("8", logon.get(34));
            }
        }
    }

    @Test
    void heartbeatsThenTimesOutASilentCounterparty() throws Exception
    {
        // A HeartBtInt of 1 second makes the server's timers fire quickly.
        try (FixConnection initiator = logOn("silent", 1))
        {
            Map<Integer, String> message;
            // Keeps sending heartbeats until the server sends one back, skipping any other
            // replies.
            do
            {
                initiator.send("0");
                message = initiator.receive();
            }
            while (!"0".equals(message.get(35)));

            // Then the initiator goes silent: server heartbeats are skipped until the first other
            // message, which must be a TestRequest; the server then logs the timeout, disconnects
            // and closes the socket.
            do
            {
                message = initiator.receive();
            }
            while ("0".equals(message.get(35)));
            assertEquals("1", message.get(35));
            awaitPrinted("time out");
            awaitPrinted("Disconnected: TIMEOUT");
            assertNull(initiator.receive());
        }
    }

    @Test
    void framesMessagesSplitAcrossReadsOrJoinedInOne() throws Exception
    {
        try (FixConnection initiator = new FixConnection(port, "framing"))
        {
            final byte[] logon = initiator.message("A", 1, "98=0", "108=30");
            // The logon goes out as its first 20 bytes, then the rest after 200 ms, so the server
            // most likely receives it in two reads and must join them.
            initiator.write(Arrays.copyOf(logon, 20));
            Thread.sleep(200);
            initiator.write(Arrays.copyOfRange(logon, 20, logon.length));
            assertEquals("A", initiator.receive().get(35));

            final byte[] first = initiator.message("1", 2, "112=first");
            final byte[] second = initiator.message("1", 3, "112=second");
            // Two TestRequests in one write must still come back as two heartbeats, in order.
            final byte[] both = Arrays.copyOf(first, first.length + second.length);
            System.arraycopy(second, 0, both, first.length, second.length);
            initiator.write(both);
            assertEquals("first", initiator.receive().get(112));
            assertEquals("second", initiator.receive().get(112));
        }
    }

    @Test
    void closesAConnectionWhoseFirstMessageIsNotALogon() throws Exception
    {
        try (FixConnection initiator = new FixConnection(port, "nologon"))
        {
            // A heartbeat as the first message gets no reply; the server only closes the
            // connection.
            initiator.send("0");
            assertNull(initiator.receive());
        }
    }

    @Test
    void answersALogonThatBreaksTheRulesWithALogout() throws Exception
    {
        try (FixConnection initiator = new FixConnection(port, "invalid"))
        {
            // A logon without HeartBtInt (108) is answered with a logout, after which the
            // connection is closed.
            initiator.send("A", "98=0");
            assertEquals("5", initiator.receive().get(35));
            assertNull(initiator.receive());
            awaitPrinted("Disconnected: INVALID_LOGON");
        }

        // Logs on as "low", sends one more message and hangs up, so the session has now received 1
        // and 2.
        try (FixConnection initiator = logOn("low", 30))
        {
            initiator.send("0");
        }
        awaitPrinted("Disconnected: REMOTE_DISCONNECT");
        try (FixConnection initiator = new FixConnection(port, "low"))
        {
            // Without nextSeqNum carried over, this logon is numbered below what the session
            // expects; the logout is numbered 2, after the server's earlier logon at 1.
            initiator.send("A", "98=0", "108=30");
            final Map<Integer, String> logout = initiator.receive();
            assertEquals("5", logout.get(35));
            assertEquals("2", logout.get(34));
            assertNull(initiator.receive());
            awaitPrinted("Disconnected: MSG_SEQ_NUM_TOO_LOW");
        }
    }

    @Test
    void asksForResendWhenAMessageSkipsSequenceNumbers() throws Exception
    {
        try (FixConnection initiator = logOn("gap", 30))
        {
            // Jumping from 2 to 5 leaves a gap, so the server asks for 2 with EndSeqNo 0, i.e.
            // everything from 2 on.
            initiator.nextSeqNum(5);
            initiator.send("0");
            final Map<Integer, String> resendRequest = initiator.receive();
            assertEquals("2", resendRequest.get(35));
            assertEquals("2", resendRequest.get(7));
            assertEquals("0", resendRequest.get(16));
        }
    }

    /**
     * Logs on and checks the server's reply: number 1, the comp IDs swapped relative to the
     * initiator's, and the same HeartBtInt echoed; the open connection is returned for the test to
     * use.
     */
    private static FixConnection logOn(final String senderCompID, final int heartBtInt) throws IOException
    {
        final FixConnection initiator = new FixConnection(port, senderCompID);
        initiator.send("A", "98=0", "108=" + heartBtInt);
        final Map<Integer, String> logon = initiator.receive();
        assertNotNull(logon);
        assertEquals("A", logon.get(35));
        assertEquals("1", logon.get(34));
        assertEquals(SampleServer.ACCEPTOR_COMP_ID, logon.get(49));
        assertEquals(senderCompID, logon.get(56));
        assertEquals(Integer.toString(heartBtInt), logon.get(108));
        return initiator;
    }

    private static void assertExecutionReport(
        final Map<Integer, String> report,
        final int msgSeqNum,
        final String execID,
        final String orderID,
        final String status,
        final String side)
    {
        // The sample reports the same code in OrdStatus (39) and ExecType (150), so one expected
        // status covers both.
        assertEquals("8", report.get(35));
        assertEquals(Integer.toString(msgSeqNum), report.get(34));
        assertEquals(execID, report.get(17));
        assertEquals(orderID, report.get(37));
        assertEquals(status, report.get(39));
        assertEquals(status, report.get(150));
        assertEquals(side, report.get(54));
    }

    private static void awaitPrinted(final String expected) throws InterruptedException
    {
        String line;
        do
        {
            // Lines that don't match are consumed and dropped; each poll waits up to 30 s, not the
            // whole search, and a null result fails with the text that was awaited.
            line = PRINTED.poll(30, TimeUnit.SECONDS);
            assertNotNull(line, "not printed: " + expected);
        }
        while (!line.contains(expected));
    }
}
