package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

/**
 * Statistics of one Homebrew login attempt (HomebrewLink.sendWithTimestamp opens it): the packets
 * sent and resent, NAKs, and how long the login took. When the attempt ends it is reported once
 * as a "homebrew_login" diagnostics event. The counters are read and written under lock.
 */
public final class CallStats {
    public final Object lock = new Object();
    public final LongSupplier clock;
    public boolean sessionActive;
    public boolean completed;
    public String networkKey;
    public String protocol;
    public String displayName;
    public int attempts;
    public Long handshakeDelayMs;
    public long startedAt;
    public int txPackets;
    public int rxPackets;
    public int nakRetries;
    public int resends;
    public final List<String> sentTypes = new ArrayList<>();
    public final List<String> receivedTypes = new ArrayList<>();

    public CallStats(LongSupplier clock) {
        this.clock = clock;
    }

    /** Counts one login packet (RPTL, RPTK, RPTC, RPTO) sent during the attempt. */
    public final void recordSent(String type) {
        synchronized (lock) {
            if (sessionActive) {
                txPackets++;
                sentTypes.add(type);
            }
        }
    }

    /** Ends the attempt with result and reports it; only the first end of an attempt counts. */
    public final void complete(LoginResult result) {
        Pair2[] fields;
        synchronized (lock) {
            if (!sessionActive || completed) {
                return;
            }
            completed = true;
            fields = new Pair2[] {
                    new Pair2("result", result.name()),
                    new Pair2("network", networkKey),
                    new Pair2("protocol", protocol),
                    new Pair2("server", displayName),
                    new Pair2("attempt", attempts),
                    new Pair2("handshake_delay_ms", handshakeDelayMs),
                    new Pair2("duration_ms", clock.getAsLong() - startedAt),
                    new Pair2("tx", txPackets),
                    new Pair2("rx", rxPackets),
                    new Pair2("nak_retries", nakRetries),
                    new Pair2("resends", resends),
                    new Pair2("sent", String.join(",", sentTypes)),
                    new Pair2("received", String.join(",", receivedTypes))};
        }
        DiagReporter.reportEvent("homebrew_login", fields);
    }

    /**
     * Closes the attempt: one that never completed is reported as CLOSED, or as OK when the link
     * was already up (wasActive).
     */
    public final void closeSession(boolean wasActive) {
        complete(wasActive ? LoginResult.OK : LoginResult.CLOSED);
        synchronized (lock) {
            sessionActive = false;
        }
    }
}
