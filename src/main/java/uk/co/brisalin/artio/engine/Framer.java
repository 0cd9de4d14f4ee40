package uk.co.brisalin.artio.engine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.aeron.Aeron;
import io.aeron.FragmentAssembler;
import io.aeron.Publication;
import io.aeron.Subscription;
import io.aeron.logbuffer.Header;

import org.agrona.CloseHelper;
import org.agrona.DirectBuffer;
import org.agrona.ExpandableArrayBuffer;
import org.agrona.collections.IntHashSet;
import org.agrona.collections.Long2ObjectHashMap;
import org.agrona.concurrent.Agent;
import org.agrona.concurrent.UnsafeBuffer;

import uk.co.brisalin.artio.decoder.HeaderDecoder;
import uk.co.brisalin.artio.decoder.TrailerDecoder;
import uk.co.brisalin.artio.messages.DisconnectReason;
import uk.co.brisalin.artio.util.MutableAsciiBuffer;

import static uk.co.brisalin.artio.messages.LibraryProtocol.*;

/**
 * The engine's agent: it accepts FIX connections, frames the messages they send, hands each session to the library
 * that requests it, relays the session's messages both ways and keeps its id and sequence numbers.
 */
class Framer implements Agent
{
    private static final int READ_BUFFER_SIZE = 64 * 1024;
    private static final int FRAGMENT_LIMIT = 10;
    private static final int NO_LIBRARY = 0;
    private static final int LOGON = 'A';
    private static final String SESSIONS_FILE = "sessions";

    private final ServerSocketChannel serverChannel;
    private final Publication publication;
    private final Subscription subscription;
    private final FragmentAssembler assembler = new FragmentAssembler(this::onLibraryMessage);
    private final ExpandableArrayBuffer sendBuffer = new ExpandableArrayBuffer(READ_BUFFER_SIZE);
    private final HeaderDecoder header = new HeaderDecoder(new TrailerDecoder());
    private final List<Connection> connections = new ArrayList<>();
    private final IntHashSet libraryIds = new IntHashSet();
    private final Map<String, SessionState> sessionsByCompIds = new HashMap<>();
    private final Long2ObjectHashMap<SessionState> sessionsById = new Long2ObjectHashMap<>();
    private final Path sessionsFile;

    Framer(final EngineConfiguration configuration, final Aeron aeron)
    {
        try
        {
            sessionsFile = Path.of(configuration.logFileDir(), SESSIONS_FILE);
            Files.createDirectories(sessionsFile.getParent());
            if (Files.exists(sessionsFile))
            {
                for (final String line : Files.readAllLines(sessionsFile))
                {
                    final String[] fields = line.split("\t");
                    addSession(
                        Long.parseLong(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), fields[3]);
                }
            }
            publication = aeron.addPublication(configuration.libraryAeronChannel(), ENGINE_TO_LIBRARY_STREAM_ID);
            subscription = aeron.addSubscription(configuration.libraryAeronChannel(), LIBRARY_TO_ENGINE_STREAM_ID);
            serverChannel = ServerSocketChannel.open();
            serverChannel.bind(new InetSocketAddress(configuration.host(), configuration.port()));
            serverChannel.configureBlocking(false);
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public String roleName()
    {
        return "framer";
    }

    public int doWork() throws IOException
    {
        int work = 0;
        final SocketChannel channel = serverChannel.accept();
        if (channel != null)
        {
            channel.configureBlocking(false);
            channel.setOption(StandardSocketOptions.TCP_NODELAY, true);
            connections.add(new Connection(channel));
            work++;
        }

        for (int i = connections.size() - 1; i >= 0; i--)
        {
            final Connection connection = connections.get(i);
            work += read(connection);
            if (connection.channel.isOpen())
            {
                work += drain(connection);
            }
        }

        return work + subscription.poll(assembler, FRAGMENT_LIMIT);
    }

    public void onClose()
    {
        CloseHelper.quietClose(serverChannel);
        connections.forEach(connection -> CloseHelper.quietClose(connection.channel));
        saveSessions();
    }

    private int read(final Connection connection)
    {
        final ByteBuffer readBuffer = connection.readBuffer;
        int read;
        try
        {
            read = connection.channel.read(readBuffer);
        }
        catch (final IOException e)
        {
            read = -1;
        }

        if (read == -1)
        {
            disconnect(connection, DisconnectReason.REMOTE_DISCONNECT);
            return 1;
        }
        if (read > 0)
        {
            frameMessages(connection);
        }
        return read;
    }

    /**
     * Hands on each whole message in the read buffer: BeginString, BodyLength, the body it counts and a CheckSum
     * that matches. Bytes that do not start such a message are skipped; a message's start that is not yet whole stays
     * in the buffer for the next read.
     */
    private void frameMessages(final Connection connection)
    {
        final MutableAsciiBuffer buffer = connection.buffer;
        final int end = connection.readBuffer.position();
        int position = 0;
        while (position + 1 < end && connection.channel.isOpen())
        {
            if (buffer.getByte(position) != '8' || buffer.getByte(position + 1) != '=')
            {
                position++;
                continue;
            }

            final int beginStringEnd = buffer.scan(position, end, MutableAsciiBuffer.SEPARATOR);
            final int bodyLengthEnd = beginStringEnd == MutableAsciiBuffer.UNKNOWN_INDEX ?
                MutableAsciiBuffer.UNKNOWN_INDEX : buffer.scan(beginStringEnd + 1, end, MutableAsciiBuffer.SEPARATOR);
            if (bodyLengthEnd == MutableAsciiBuffer.UNKNOWN_INDEX)
            {
                break;
            }
            final int bodyLength = buffer.getInt(beginStringEnd + 3, bodyLengthEnd);
            final int checkSumStart = bodyLengthEnd + 1 + bodyLength;
            final int messageEnd = checkSumStart + 7;
            if (buffer.getByte(beginStringEnd + 1) != '9' || buffer.getByte(beginStringEnd + 2) != '=' ||
                bodyLength <= 0 || messageEnd - position > READ_BUFFER_SIZE)
            {
                position++;
                continue;
            }
            if (messageEnd > end)
            {
                break;
            }

            if (hasCheckSum(buffer, position, checkSumStart))
            {
                onFixMessage(connection, position, messageEnd - position);
                position = messageEnd;
            }
            else
            {
                position++;
            }
        }

        System.arraycopy(connection.readBuffer.array(), position, connection.readBuffer.array(), 0, end - position);
        connection.readBuffer.position(end - position);
    }

    private static boolean hasCheckSum(final MutableAsciiBuffer buffer, final int start, final int checkSumStart)
    {
        int checkSum = 0;
        for (int index = start; index < checkSumStart; index++)
        {
            checkSum += buffer.getByte(index);
        }
        return buffer.getByte(checkSumStart) == '1' && buffer.getByte(checkSumStart + 1) == '0' &&
            buffer.getByte(checkSumStart + 2) == '=' && buffer.getByte(checkSumStart + 6) == MutableAsciiBuffer.SEPARATOR &&
            buffer.getInt(checkSumStart + 3, checkSumStart + 6) == (checkSum & 0xFF);
    }

    private void onFixMessage(final Connection connection, final int offset, final int length)
    {
        header.reset();
        header.decode(connection.buffer, offset, length);
        final int messageType = packMessageType(header.msgType(), header.msgTypeLength());

        if (connection.session == null)
        {
            if (messageType != LOGON)
            {
                disconnect(connection, null);
                return;
            }
            final String compIds = header.senderCompIDAsString() + "\u0001" + header.targetCompIDAsString();
            SessionState session = sessionsByCompIds.get(compIds);
            if (session == null)
            {
                session = addSession(sessionsById.size() + 1, 0, 0, compIds);
            }
            session.connection = connection;
            connection.session = session;
            libraryIds.forEach(libraryId -> sendToLibrary(SESSION_EXISTS, libraryId, connection.session.id, 0, 0, 0));
        }

        final int frameLength = putHeader(
            sendBuffer, FIX_MESSAGE, connection.libraryId, connection.session.id, messageType, 0, 0);
        sendBuffer.putBytes(frameLength, connection.buffer, offset, length);
        if (connection.libraryId == NO_LIBRARY)
        {
            final byte[] frame = new byte[frameLength + length];
            sendBuffer.getBytes(0, frame);
            connection.unclaimedMessages.add(frame);
        }
        else
        {
            offer(publication, sendBuffer, frameLength + length);
        }
    }

    private void onLibraryMessage(final DirectBuffer buffer, final int offset, final int length, final Header header)
    {
        final int libraryId = buffer.getInt(offset + LIBRARY_ID_OFFSET);
        final SessionState session = sessionsById.get(buffer.getLong(offset + SESSION_ID_OFFSET));
        final int firstArgument = buffer.getInt(offset + FIRST_ARGUMENT_OFFSET);
        switch (buffer.getInt(offset + KIND_OFFSET))
        {
            case CONNECT:
                libraryIds.add(libraryId);
                sendToLibrary(CONNECT_REPLY, libraryId, 0, 0, 0, 0);
                for (final Connection connection : connections)
                {
                    if (connection.session != null && connection.libraryId == NO_LIBRARY)
                    {
                        sendToLibrary(SESSION_EXISTS, libraryId, connection.session.id, 0, 0, 0);
                    }
                }
                break;

            case REQUEST_SESSION:
                if (session != null && session.connection != null && session.connection.libraryId == NO_LIBRARY)
                {
                    final Connection connection = session.connection;
                    connection.libraryId = libraryId;
                    sendToLibrary(SESSION_ACQUIRED, libraryId, session.id,
                        session.lastSentSeqNum, session.lastReceivedSeqNum, connection.slow ? 1 : 0);
                    for (final byte[] frame : connection.unclaimedMessages)
                    {
                        final UnsafeBuffer frameBuffer = new UnsafeBuffer(frame);
                        frameBuffer.putInt(LIBRARY_ID_OFFSET, libraryId);
                        offer(publication, frameBuffer, frame.length);
                    }
                    connection.unclaimedMessages.clear();
                }
                break;

            case FIX_MESSAGE:
            case SEQUENCE_NUMBERS:
                if (session != null)
                {
                    session.lastSentSeqNum = firstArgument;
                    session.lastReceivedSeqNum = buffer.getInt(offset + SECOND_ARGUMENT_OFFSET);
                    if (session.connection != null && length > HEADER_LENGTH)
                    {
                        write(session.connection, buffer, offset + HEADER_LENGTH, length - HEADER_LENGTH);
                    }
                }
                break;

            case DISCONNECT:
                if (session != null && session.connection != null)
                {
                    session.connection.disconnectReason = DisconnectReason.values()[firstArgument];
                    drain(session.connection);
                }
                break;

            default:
                break;
        }
    }

    private void write(final Connection connection, final DirectBuffer buffer, final int offset, final int length)
    {
        final ByteBuffer bytes = ByteBuffer.allocate(length);
        buffer.getBytes(offset, bytes, length);
        bytes.flip();
        connection.unsentBytes.add(bytes);
        drain(connection);
        if (!connection.unsentBytes.isEmpty() && !connection.slow && connection.channel.isOpen())
        {
            setSlow(connection, true);
        }
    }

    /**
     * Writes what the socket takes of the bytes that wait for it, then closes the connection if a library asked for
     * that.
     */
    private int drain(final Connection connection)
    {
        int work = 0;
        try
        {
            while (!connection.unsentBytes.isEmpty())
            {
                final ByteBuffer bytes = connection.unsentBytes.peek();
                work += connection.channel.write(bytes);
                if (bytes.hasRemaining())
                {
                    return work;
                }
                connection.unsentBytes.poll();
            }
        }
        catch (final IOException e)
        {
            disconnect(connection, DisconnectReason.REMOTE_DISCONNECT);
            return 1;
        }

        if (connection.slow)
        {
            setSlow(connection, false);
        }
        if (connection.disconnectReason != null)
        {
            disconnect(connection, connection.disconnectReason);
        }
        return work;
    }

    private void setSlow(final Connection connection, final boolean slow)
    {
        connection.slow = slow;
        if (connection.libraryId != NO_LIBRARY)
        {
            sendToLibrary(SLOW_STATUS, connection.libraryId, connection.session.id, slow ? 1 : 0, 0, 0);
        }
    }

    /**
     * Closes the connection and, when a library has its session, tells it why.
     */
    private void disconnect(final Connection connection, final DisconnectReason reason)
    {
        CloseHelper.quietClose(connection.channel);
        if (!connections.remove(connection))
        {
            return;
        }
        final SessionState session = connection.session;
        if (session != null)
        {
            session.connection = null;
            if (connection.libraryId != NO_LIBRARY)
            {
                sendToLibrary(DISCONNECT, connection.libraryId, session.id, reason.ordinal(), 0, 0);
            }
            saveSessions();
        }
    }

    private void sendToLibrary(
        final int kind,
        final int libraryId,
        final long sessionId,
        final int firstArgument,
        final int secondArgument,
        final int thirdArgument)
    {
        final int length = putHeader(sendBuffer, kind, libraryId, sessionId, firstArgument, secondArgument, thirdArgument);
        offer(publication, sendBuffer, length);
    }

    private SessionState addSession(
        final long id, final int lastSentSeqNum, final int lastReceivedSeqNum, final String compIds)
    {
        final SessionState session = new SessionState(id, compIds);
        session.lastSentSeqNum = lastSentSeqNum;
        session.lastReceivedSeqNum = lastReceivedSeqNum;
        sessionsByCompIds.put(compIds, session);
        sessionsById.put(id, session);
        return session;
    }

    private void saveSessions()
    {
        final StringBuilder lines = new StringBuilder();
        for (final SessionState session : sessionsById.values())
        {
            lines.append(session.id).append('\t').append(session.lastSentSeqNum).append('\t')
                .append(session.lastReceivedSeqNum).append('\t').append(session.compIds).append('\n');
        }
        try
        {
            Files.write(sessionsFile, lines.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A session as the engine keeps it, across its connections.
     */
    private static final class SessionState
    {
        private final long id;
        private final String compIds;
        private int lastSentSeqNum;
        private int lastReceivedSeqNum;
        private Connection connection;

        private SessionState(final long id, final String compIds)
        {
            this.id = id;
            this.compIds = compIds;
        }
    }

    private static final class Connection
    {
        private final SocketChannel channel;
        private final ByteBuffer readBuffer = ByteBuffer.allocate(READ_BUFFER_SIZE);
        private final MutableAsciiBuffer buffer = new MutableAsciiBuffer(readBuffer.array());
        private final List<byte[]> unclaimedMessages = new ArrayList<>();
        private final ArrayDeque<ByteBuffer> unsentBytes = new ArrayDeque<>();
        private SessionState session;
        private int libraryId = NO_LIBRARY;
        private boolean slow;
        private DisconnectReason disconnectReason;

        private Connection(final SocketChannel channel)
        {
            this.channel = channel;
        }
    }
}
