package uk.co.brisalin.artio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A FIX initiator over a plain socket, for tests: it writes messages with the true BodyLength and CheckSum and reads
 * the answers as tag to value maps.
 */
public final class FixConnection implements AutoCloseable
{
    private final Socket socket;
    private final InputStream input;
    private final String senderCompID;
    private int nextSeqNum = 1;

    public FixConnection(final int port, final String senderCompID, final int receiveBufferSize) throws IOException
    {
        socket = new Socket();
        if (receiveBufferSize > 0)
        {
            socket.setReceiveBufferSize(receiveBufferSize);
        }
        socket.connect(new InetSocketAddress("localhost", port));
        socket.setSoTimeout(10_000);
        input = new BufferedInputStream(socket.getInputStream());
        this.senderCompID = senderCompID;
    }

    public FixConnection(final int port, final String senderCompID) throws IOException
    {
        this(port, senderCompID, 0);
    }

    public static byte[] message(final String body)
    {
        final String start = "8=FIX.4.4\u00019=" + body.length() + "\u0001" + body;
        int checkSum = 0;
        for (final byte b : start.getBytes(StandardCharsets.US_ASCII))
        {
            checkSum += b;
        }
        return (start + String.format("10=%03d\u0001", checkSum & 0xFF)).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * A message of this initiator with the given MsgSeqNum; fields are "tag=value".
     */
    public byte[] message(final String msgType, final int msgSeqNum, final String... fields)
    {
        final StringBuilder body = new StringBuilder().append("35=").append(msgType)
            .append("\u000149=").append(senderCompID).append("\u000156=acceptor\u000134=").append(msgSeqNum)
            .append("\u000152=20260101-00:00:00.000\u0001");
        for (final String field : fields)
        {
            body.append(field).append('\u0001');
        }
        return message(body.toString());
    }

    /**
     * Sends a message with the next MsgSeqNum.
     */
    public void send(final String msgType, final String... fields) throws IOException
    {
        write(message(msgType, nextSeqNum++, fields));
    }

    public void write(final byte[] bytes) throws IOException
    {
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }

    public void nextSeqNum(final int nextSeqNum)
    {
        this.nextSeqNum = nextSeqNum;
    }

    public int nextSeqNum()
    {
        return nextSeqNum;
    }

    /**
     * @return the next message's fields, or null when the engine closed the connection.
     */
    public Map<Integer, String> receive() throws IOException
    {
        final StringBuilder text = new StringBuilder();
        int fieldStart = 0;
        int b;
        while ((b = input.read()) != -1)
        {
            text.append((char)b);
            if (b == 1)
            {
                if (text.indexOf("10=", fieldStart) == fieldStart)
                {
                    final Map<Integer, String> fields = new HashMap<>();
                    for (final String field : text.toString().split("\u0001"))
                    {
                        final int equals = field.indexOf('=');
                        fields.put(Integer.parseInt(field.substring(0, equals)), field.substring(equals + 1));
                    }
                    return fields;
                }
                fieldStart = text.length();
            }
        }
        return null;
    }

    public void close() throws IOException
    {
        socket.close();
    }
}
