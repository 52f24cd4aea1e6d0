/*
 * A value object describing an RF module's id, its hardware and software numbers and its firmware
 * text, with any of the four allowed to be null. equals, hashCode and toString cover only those
 * four fields, so two objects that differ only in identifier still compare equal and hash alike.
 */
package unnamed;

public final class RfHardwareInfo {
    public final Integer moduleId;
    public final Integer hardwareVersion;
    public final Integer softwareVersion;
    public final String firmwareVersion;

    public RfHardwareInfo(Integer moduleId, Integer hardwareVersion, Integer softwareVersion, String firmwareVersion) {
        this.moduleId = moduleId;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public boolean equals(Object paramOther) {
        if (this == paramOther) {
            return true;
        }
        if (!(paramOther instanceof RfHardwareInfo)) {
            return false;
        }
        RfHardwareInfo obj = (RfHardwareInfo) paramOther;
        // safeEquals is applied to each field in turn, and the first mismatch returns false; the
        // identifier field plays no part in equality.
        if (!RadioHelpers.safeEquals(this.moduleId, obj.moduleId)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(this.hardwareVersion, obj.hardwareVersion)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(this.softwareVersion, obj.softwareVersion)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(this.firmwareVersion, obj.firmwareVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the usual 31-multiplier chain, with each null field contributing 0. For
        // example, if all four fields are null the result is 0. If moduleId is 1 and the rest are
        // null, the result is ((1 × 31 + 0) × 31 + 0) × 31 + 0 = 29791.
        int i = 0;
        int i2;
        int i3 = (this.moduleId == null ? 0 : this.moduleId.hashCode()) * 31;
        if (this.hardwareVersion == null) {
            i2 = 0;
        } else {
            i2 = this.hardwareVersion.hashCode();
        }
        int i4 = (i3 + i2) * 31;
        if (this.softwareVersion == null) {
            i3 = 0;
        } else {
            i3 = this.softwareVersion.hashCode();
        }
        // At this point i3 holds the softwareVersion hash plus the running total, and i4 carries
        // the two fields before it.
        i3 += i4;
        int i5 = i3 * 31;
        if (this.firmwareVersion != null) {
            i = this.firmwareVersion.hashCode();
        }
        return i5 + i;
    }

    @Override
    public String toString() {
        return "RfHardwareInfo(moduleId=" + this.moduleId + ", hardwareVersion=" + this.hardwareVersion + ", softwareVersion=" + this.softwareVersion + ", firmwareVersion=" + this.firmwareVersion + ')';
    }

    /**
     * The module's serial identifier shown in the about/status text. Guess: nothing in the hardware
     * reply fills it yet, so it stays null (callers treat null as unknown) until a reader sets it.
     */
    public String identifier;
}
