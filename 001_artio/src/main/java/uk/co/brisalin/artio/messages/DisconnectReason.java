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
    TIMEOUT
}
