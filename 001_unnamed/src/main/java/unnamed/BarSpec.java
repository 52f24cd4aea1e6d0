/*
 * Immutable value holding a bar's text, its PttState look and an optional state description, with
 * equality over all three fields.
 */
package unnamed;

public final class BarSpec {
    public final PttState look;
    public final String stateDescription;
    public final String text;

    public BarSpec(String str, PttState pttState, String str2) {
        this.text = str;
        this.look = pttState;
        this.stateDescription = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BarSpec) {
                BarSpec barSpec = (BarSpec) obj;
                // Text and description are compared with safeEquals, while look is compared by
                // identity.
                return RadioHelpers.safeEquals(this.text, barSpec.text) && this.look == barSpec.look && RadioHelpers.safeEquals(this.stateDescription, barSpec.stateDescription);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as (text*31 + look)*31 + description, where a null description adds 0, so equal
        // specs give equal hashes.
        int hashCode = this.text.hashCode() * 31;
        PttState pttState = this.look;
        int hashCode2 = pttState.hashCode();
        String str = this.stateDescription;
        return ((hashCode + hashCode2) * 31) + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Bar(text=");
        sb.append(this.text);
        sb.append(", look=");
        sb.append(this.look);
        sb.append(", stateDescription=");
        return MixUtils.appendPair(this.stateDescription, ")", sb);
    }
}
