package unnamed;

import java.util.ArrayList;

/**
 * A network voice session (the DMR, D-STAR, M17 and P25 links): what every such session
 * implements.
 */
public interface SessionHandler {
    void close();

    void clear();

    Object getBuffer();

    Object getPendingBuffer();

    void writeBytes(int length, byte[] data);

    boolean isReady();

    boolean isOpen();

    long getTimestamp();

    byte[] encode(Credentials credentials);

    void setEntries(ArrayList entries);

    int getVersion();

    void setVersion(int version);

    int getCount();

    byte[] getKey();
}
