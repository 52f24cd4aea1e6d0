/*
 * Reads a reply stream until it can tell whether a registration was accepted, parsing 8-byte
 * headers that are each followed by whole 26-byte records. Each pass hands router a read timeout
 * taken from the time left, reads a chunk, and feeds its bytes through a small state machine that
 * either collects header bytes or skips payload. The result is ACCEPTED once at least one header's
 * full payload has been consumed, and UNCLEAR otherwise.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

public abstract class RegistrationReader {

    public static final List KNOWN_CODES;

    public static final byte[] HEADER = {0x38, (byte) 0xC0, 0x01, 0x00};

    static {
        Pair2[] array = new Pair2[3];
        array[0] = new Pair2(12, "DV019999");
        array[1] = new Pair2(28, "W7IB2");
        array[2] = new Pair2(40, "DHS0257");
        KNOWN_CODES = CollectionUtils2.listOf(array);
    }

    public static CallPromptResult readAcceptance(InputStream inputStream,
                                                  long deadlineMs,
                                                  ActionRouter router,
                                                  long firstReadDeadlineMs) {
        ElapsedRealtimeFunction2 monotonic = ElapsedRealtimeFunction2.INSTANCE;
        byte[] header = new byte[8];
        byte[] buffer = new byte[4096];
        int totalBytes = 0;
        int done = 0;
        int accepted = 0;
        int matched = 0;
        int inPayload = 0;
        int perRecord = 0;
        int bufLen = 0;
        // Stops when a header fails the check, or once a header has given a count and that many
        // records are accepted; with no count yet it reads until deadline, end of stream or error.
        while (done == 0 && (matched <= 0 || accepted < matched)) {
            // Until the first bytes arrive the earlier of the two deadlines applies, so a silent
            // peer is given up on sooner.
            long remaining = (totalBytes == 0 ? Math.min(firstReadDeadlineMs, deadlineMs) : deadlineMs) - ((Number) monotonic.call()).longValue();
            if (remaining <= 0) break;
            // Clamped to Integer.MAX_VALUE because the socket timeout is an int.
            long readTimeoutMs = remaining > 2147483647L ? 2147483647L : remaining;
            router.apply(Integer.valueOf((int) readTimeoutMs));
            try {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead < 0) break;
                totalBytes += bytesRead;
                int pos = 0;
                while (pos < bytesRead && done == 0) {
                    // skip the 26-byte records that follow a valid header
                    if (inPayload > 0) {
                        // Payload can span several reads; inPayload carries the remaining count
                        // across them, and a header's records count only once its whole payload is
                        // consumed.
                        int take = Math.min(inPayload, bytesRead - pos);
                        inPayload -= take;
                        pos += take;
                        if (inPayload == 0) accepted += perRecord;
                        continue;
                    }
                    byte b = buffer[pos++];
                    int temp = bufLen + 1;
                    header[bufLen] = b;
                    if (temp != 8) {
                        bufLen = temp;
                    } else {
                        // 12-bit length with type nibble 0xC, bytes 6..7 hold the expected record count
                        int bufLength = (header[0] & 255) | ((header[1] & 15) << 8);
                        // Example: bytes 0x56 0xC0 0x01 0x00 give length 86 with type nibble 0xC,
                        // and 86 - 8 = 78 = 3 × 26, so 3 records follow; a length of 90 leaves 82,
                        // not a multiple of 26, and ends the loop.
                        if ((header[1] & 240) != 192 || header[2] != 1 || header[3] != 0 || bufLength <= 8 || (bufLength - 8) % 26 != 0) {
                            done = 1;
                        } else {
                            matched = (header[6] & 255) | ((header[7] & 255) << 8);
                            perRecord = (bufLength - 8) / 26;
                            inPayload = bufLength - 8;
                        }
                        bufLen = 0;
                    }
                }
            } catch (SocketTimeoutException e) {
                // A timeout ends reading quietly; the result still depends on the records accepted
                // so far.
                break;
            } catch (IOException e) {
                Object[] args = {e.getClass().getSimpleName()};
                Logger.log('W', "UR-PROTO", "DPlus registration: read failed: %s", args);
                break;
            }
        }
        return accepted > 0 ? CallPromptResult.ACCEPTED : CallPromptResult.UNCLEAR;
    }
}
