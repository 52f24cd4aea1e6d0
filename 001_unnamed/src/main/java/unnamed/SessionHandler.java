package unnamed;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * A network voice session (the DMR, D-STAR, M17 and P25 links): what every such session
 * implements.
 */
public interface SessionHandler {
    void close();

    /**
     * Frees the session on the worker thread after the controller dropped it (CleanupTask). The
     * sessions keep nothing beyond what close frees, so this closes again; close is safe to repeat.
     */
    default void release() {
        close();
    }

    void clear();

    /** The session event CallerSheetAction kind 27 compares handlers with. */
    SessionHandlerBase INSTANCE = new SessionHandlerBase() {
    };

    Object getBuffer();

    Object getPendingBuffer();

    void writeBytes(int length, byte[] data);

    /** True while the link took the login for receiving only (no transmit). */
    boolean isListenOnly();

    boolean isOpen();

    long getTimestamp();

    byte[] encode(Credentials credentials);

    void setEntries(ArrayList entries);

    int getVersion();

    void setVersion(int version);

    int getCount();

    byte[] getKey();

    /** Starts the login to server. */
    void send(ServerInfo server, Credentials credentials);

    /**
     * Starts the login to server on a reconnect, with the latency last measured to it (null when
     * none); sessions that time no handshake log in as send does.
     */
    default void sendWithTimestamp(ServerInfo server, Credentials credentials, Long handshakeDelayMs) {
        send(server, credentials);
    }

    /** The keep-alive packet to send now, or null while not linked. */
    byte[] getSalt();

    /** Cancels pending retries and scheduled work. */
    void reset();

    void setKey(byte[] key);

    /** Handles one datagram from the server: its length and bytes. */
    void deriveKey(int length, byte[] data) throws NoSuchAlgorithmException;

    int size();

    void setPriority(int value);

    /** The controller that receives the session's calls and events. */
    void setConfig(CallSessionController controller);

    /** Opens a transmission for call. */
    void setCallback(CallInfo call);

    /** Ends the transmission opened by setCallback. */
    void open();

    /** Link latency in ms, or null when unknown. */
    Long getTimestampOrNull();
}
