package uk.co.brisalin.artio.messages;

/**
 * Why the engine closed a session's connection.
 */
public enum DisconnectReason
{
    /**
     * The counterparty closed the connection.
     */
    REMOTE_DISCONNECT,

    /**
     * The session answered the counterparty's Logout.
     */
    LOGOUT,

    /**
     * The counterparty stayed silent after a TestRequest.
     */
    TIMEOUT,

    /**
     * The counterparty's Logon failed validation; the session answered it with a Logout.
     */
    INVALID_LOGON,

    /**
     * A message of the counterparty's had a MsgSeqNum lower than expected and was no PossDup; the session sent a
     * Logout.
     */
    MSG_SEQ_NUM_TOO_LOW
}
