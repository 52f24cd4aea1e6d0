/*
 * Immutable record of an input device: its name, vendor and product IDs, sources, and whether it
 * is external and by what. Equality compares all six fields, and the two strings go through
 * RadioHelpers.safeEquals. hashCode combines the same six fields, so equal devices hash alike.
 */
package unnamed;

public final class KeyDevice {
    public final String name;
    public final int vendorId;
    public final int productId;
    public final int sources;
    public final boolean isExternal;
    public final String externalBy;

    public KeyDevice(int vendorId, int productId, int sources, String name, String externalBy, boolean isExternal) {
        this.name = name;
        this.vendorId = vendorId;
        this.productId = productId;
        this.sources = sources;
        this.isExternal = isExternal;
        this.externalBy = externalBy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyDevice)) {
            return false;
        }
        KeyDevice other = (KeyDevice) obj;
        // Any single differing field makes the devices unequal. The two nullable strings are
        // compared with safeEquals rather than equals.
        if (!RadioHelpers.safeEquals(this.name, other.name)
                || this.vendorId != other.vendorId
                || this.productId != other.productId
                || this.sources != other.sources
                || this.isExternal != other.isExternal
                || !RadioHelpers.safeEquals(this.externalBy, other.externalBy)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int nameHash;
        int externalByHash;
        String name = this.name;
        // A null name adds 0 to the hash instead of throwing.
        if (name == null) {
            nameHash = 0;
        } else {
            nameHash = name.hashCode();
        }
        // The chain starts with the name hash times 31 and folds in vendorId. The return line then
        // folds in productId, sources and isExternal, in that order.
        int hash = MixUtils.hashInt(this.vendorId, nameHash * 31, 31);
        String externalBy = this.externalBy;
        // A null externalBy likewise adds 0.
        if (externalBy == null) {
            externalByHash = 0;
        } else {
            externalByHash = externalBy.hashCode();
        }
        // The externalBy hash is added last without further mixing, so it only shifts the final
        // value.
        return MixUtils.hashBoolean(MixUtils.hashInt(this.sources, MixUtils.hashInt(this.productId, hash, 31), 31), 31, this.isExternal) + externalByHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("KeyDevice(name=");
        sb.append(this.name);
        sb.append(", vendorId=");
        sb.append(this.vendorId);
        sb.append(", productId=");
        sb.append(this.productId);
        sb.append(", sources=");
        sb.append(this.sources);
        sb.append(", isExternal=");
        sb.append(this.isExternal);
        sb.append(", externalBy=");
        sb.append(this.externalBy);
        sb.append(")");
        return sb.toString();
    }
}
