/*
 * Immutable value type whose equals, hashCode and toString all use the same three fields, so equal
 * instances hash alike.
 */
package unnamed;

/**
 * Value holder for a pass result: completion flag, aged-out count and disabled flag.
 */
public final class PassState {

    public final boolean complete;
    public final int agedOut;
    public final boolean disabled;

    /**
     * The parameter order (count, complete, disabled) differs from the field order, and passCount
     * becomes agedOut.
     */
    public PassState(int passCount, boolean allComplete, boolean allDisabled) {
        complete = allComplete;
        agedOut = passCount;
        disabled = allDisabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PassState)) {
            return false;
        }
        PassState state = (PassState) obj;
        if (complete != state.complete) {
            return false;
        }
        if (agedOut != state.agedOut) {
            return false;
        }
        return disabled == state.disabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a complete pass starts the
        // hash at 1231 * 31 = 38161 before agedOut and disabled are mixed in.
        int hash = Boolean.hashCode(complete) * 31;
        int hash2 = MixUtils.hashInt(agedOut, hash, 31);
        return Boolean.hashCode(disabled) + hash2;
    }

    @Override
    public final String toString() {
        return "Pass(complete=" + complete + ", agedOut=" + agedOut + ", disabled=" + disabled + ")";
    }
}
