package unnamed;

import java.util.Objects;

/**
 * One heard or sent call: who called on which channel, when and for how long, on which network
 * and server, and where the radio was. Values after the mode are optional; the last constructor
 * argument is a bit mask of the optional values (bits 5 to 14) left at their default of null.
 */
public final class Transmission {
    public final CallInfo callInfo;
    public final CallerInfo caller;
    public final long startedAt;
    public final long durationMs;
    public final String mode;
    public final String network;
    public final String networkName;
    public final String server;
    public final String talkgroup;
    public final Long frequency;
    public final Integer rxTone;
    public final Integer txTone;
    public final Integer timeslot;
    public final Double latitude;
    public final Double longitude;
    /**
     * What tells two calls between the same source and target apart in the call lists' seen-keys
     * ("source:target:tag", RadioHelpers.toKeySet): the start time.
     */
    public final long tag;

    public Transmission(CallInfo callInfo, CallerInfo caller, long startedAt, long durationMs, String mode,
                        String network, String networkName, String server, String talkgroup, Long frequency,
                        Integer rxTone, Integer txTone, Integer timeslot, Double latitude, Double longitude,
                        int defaults) {
        this.callInfo = callInfo;
        this.caller = caller;
        this.startedAt = startedAt;
        this.tag = startedAt;
        this.durationMs = durationMs;
        this.mode = mode;
        this.network = (defaults & 0x20) != 0 ? null : network;
        this.networkName = (defaults & 0x40) != 0 ? null : networkName;
        this.server = (defaults & 0x80) != 0 ? null : server;
        this.talkgroup = (defaults & 0x100) != 0 ? null : talkgroup;
        this.frequency = (defaults & 0x200) != 0 ? null : frequency;
        this.rxTone = (defaults & 0x400) != 0 ? null : rxTone;
        this.txTone = (defaults & 0x800) != 0 ? null : txTone;
        this.timeslot = (defaults & 0x1000) != 0 ? null : timeslot;
        this.latitude = (defaults & 0x2000) != 0 ? null : latitude;
        this.longitude = (defaults & 0x4000) != 0 ? null : longitude;
    }

    /**
     * A copy with some of caller, duration, frequency, timeslot and position replaced. A set bit
     * in keep (1 caller, 3 duration, 9 frequency, 12 timeslot, 13 latitude, 14 longitude) keeps
     * the value of t instead.
     */
    public static Transmission copy(Transmission t, CallerInfo caller, long durationMs, Long frequency,
                                    Integer timeslot, Double latitude, Double longitude, int keep) {
        return new Transmission(t.callInfo,
                (keep & 0x2) != 0 ? t.caller : caller,
                t.startedAt,
                (keep & 0x8) != 0 ? t.durationMs : durationMs,
                t.mode, t.network, t.networkName, t.server, t.talkgroup,
                (keep & 0x200) != 0 ? t.frequency : frequency,
                t.rxTone, t.txTone,
                (keep & 0x1000) != 0 ? t.timeslot : timeslot,
                (keep & 0x2000) != 0 ? t.latitude : latitude,
                (keep & 0x4000) != 0 ? t.longitude : longitude,
                0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Transmission)) {
            return false;
        }
        Transmission t = (Transmission) o;
        return Objects.equals(callInfo, t.callInfo) && Objects.equals(caller, t.caller)
                && startedAt == t.startedAt && durationMs == t.durationMs && Objects.equals(mode, t.mode)
                && Objects.equals(network, t.network) && Objects.equals(networkName, t.networkName)
                && Objects.equals(server, t.server) && Objects.equals(talkgroup, t.talkgroup)
                && Objects.equals(frequency, t.frequency) && Objects.equals(rxTone, t.rxTone)
                && Objects.equals(txTone, t.txTone) && Objects.equals(timeslot, t.timeslot)
                && Objects.equals(latitude, t.latitude) && Objects.equals(longitude, t.longitude);
    }

    @Override
    public int hashCode() {
        return Objects.hash(callInfo, caller, startedAt, durationMs, mode, network, networkName, server,
                talkgroup, frequency, rxTone, txTone, timeslot, latitude, longitude);
    }

    @Override
    public String toString() {
        return "Transmission(callInfo=" + callInfo + ", caller=" + caller + ", startedAt=" + startedAt
                + ", durationMs=" + durationMs + ", mode=" + mode + ", network=" + network + ", networkName="
                + networkName + ", server=" + server + ", talkgroup=" + talkgroup + ", frequency=" + frequency
                + ", rxTone=" + rxTone + ", txTone=" + txTone + ", timeslot=" + timeslot + ", latitude="
                + latitude + ", longitude=" + longitude + ")";
    }
}
