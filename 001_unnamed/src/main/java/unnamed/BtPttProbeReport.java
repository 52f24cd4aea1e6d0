/*
 * Immutable value record for a report: a device name, a key kind, an optional key code and an
 * optional reason text, with value-based equality, hashing and a readable string form.
 */
package unnamed;

/** Diagnostic snapshot for reporting */
public final class BtPttProbeReport {
    public final String device;
    public final KeyKind kind;
    public final Integer keyCode;
    public final String notKeyingReason;

    public BtPttProbeReport(String device, KeyKind kind, Integer keyCode, String notKeyingReason) {
        this.device = device;
        this.kind = kind;
        this.keyCode = keyCode;
        this.notKeyingReason = notKeyingReason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BtPttProbeReport) {
                BtPttProbeReport other = (BtPttProbeReport) o;
                // Device, key code and reason are compared through RadioHelpers.safeEquals, while
                // kind is compared by identity.
                if (RadioHelpers.safeEquals(device, other.device) && kind == other.kind
                        && RadioHelpers.safeEquals(keyCode, other.keyCode)
                        && RadioHelpers.safeEquals(notKeyingReason, other.notKeyingReason)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = (device == null ? 0 : device.hashCode()) * 31;
        // Requires a non-null kind, because it is dereferenced here. The other three fields hash
        // as 0 when null. Each step multiplies the running total by 31 before adding the next
        // field, in the order device, kind, keyCode, reason.
        result = (kind.hashCode() + result) * 31;
        result = (result + (keyCode == null ? 0 : keyCode.hashCode())) * 31;
        return result + (notKeyingReason != null ? notKeyingReason.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BtPttProbeReport(device=" + device + ", kind=" + kind + ", keyCode=" + keyCode
                + ", notKeyingReason=" + notKeyingReason + ")";
    }
}
