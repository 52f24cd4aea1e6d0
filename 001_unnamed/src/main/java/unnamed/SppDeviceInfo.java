package unnamed;

/**
 * What SppPttConnection reads of a bonded device when it ranks the SPP candidates: its address and
 * name, whether it lists any service UUID, the SPP UUID or the secure SPP UUID, and whether its
 * class is a hands-free headset.
 */
public final class SppDeviceInfo {
    public final String address;
    public final String name;
    public final boolean hasAnyUuid;
    public final boolean hasSppUuid;
    public final boolean hasSecureSppUuid;
    public final boolean isHeadset;

    public SppDeviceInfo(String address, String name, boolean hasAnyUuid, boolean hasSppUuid,
            boolean hasSecureSppUuid, boolean isHeadset) {
        this.address = address;
        this.name = name;
        this.hasAnyUuid = hasAnyUuid;
        this.hasSppUuid = hasSppUuid;
        this.hasSecureSppUuid = hasSecureSppUuid;
        this.isHeadset = isHeadset;
    }
}
