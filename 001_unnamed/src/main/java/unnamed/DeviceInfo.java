/*
 * Immutable record of device, OS and app identity values with value-based equality, a hash built
 * over the same seven fields, and a readable text form. Only chipset is treated as nullable:
 * equals and hashCode dereference the other strings directly.
 */
package unnamed;

public final class DeviceInfo {
    public final int appUid;
    public final int apiLevel;
    public final String androidVersion;
    public final String chipset;
    public final String deviceModel;
    public final String family;
    public final String romVersion;

    /**
     * Arguments arrive in the order model, family, chipset, apiLevel, appUid, romVersion,
     * androidVersion, which differs from the field declarations, so callers must follow this
     * order.
     */
    public DeviceInfo(String str, String str2, String str3, int i, int i2, String str4, String str5) {
        this.deviceModel = str;
        this.family = str2;
        this.chipset = str3;
        this.apiLevel = i;
        this.appUid = i2;
        this.romVersion = str4;
        this.androidVersion = str5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        return this.deviceModel.equals(other.deviceModel) && this.family.equals(other.family) && RadioHelpers.safeEquals(this.chipset, other.chipset) && this.apiLevel == other.apiLevel && this.appUid == other.appUid && this.romVersion.equals(other.romVersion) && this.androidVersion.equals(other.androidVersion);
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with the usual 31 multiplier, in the same order equals compares
        // them; a null chipset contributes 0.
        int iHashString = MixUtils.hashString(this.deviceModel.hashCode() * 31, 31, this.family);
        String str = this.chipset;
        int iHashCode = (iHashString + (str == null ? 0 : str.hashCode())) * 31;
        // The constant is subtracted for every instance alike, so it shifts all hashes equally and
        // does not tell instances apart.
        int iHashCode2 = ((Integer.hashCode(this.apiLevel) + iHashCode) * 31 - 1231859565) * 31;
        int iHashString2 = MixUtils.hashString(MixUtils.hashInt(this.appUid, iHashCode2, 31), 31, this.romVersion);
        return this.androidVersion.hashCode() + iHashString2;
    }

    @Override
    public final String toString() {
        // The text is labeled DeviceContext and includes a fixed app version literal that no field
        // holds.
        StringBuilder builder = MixUtils.concatFiveStrings("DeviceContext(deviceModel=", this.deviceModel, ", family=", this.family, ", chipset=").append(this.chipset).append(", apiLevel=").append(this.apiLevel).append(", appVersion=26.10.107, appUid=").append(this.appUid).append(", romVersion=").append(this.romVersion).append(", androidVersion=");
        return MixUtils.appendPair(this.androidVersion, ")", builder);
    }
}
