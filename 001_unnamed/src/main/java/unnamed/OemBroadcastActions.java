/*
 * Holds a set of broadcast action names as an immutable value with field-based equals, hashCode
 * and toString. The squelch start and end actions and the knob channel action are single strings,
 * and each squelch action also has a list of alternative actions.
 */
package unnamed;

import java.util.List;

public final class OemBroadcastActions {
    public final String squelchStart;
    public final String squelchEnd;
    public final String knobChannel;
    public final List squelchStartAlt;
    public final List squelchEndAlt;

    /**
     * Both lists must be non-null because getClass throws on null. The string arguments are not
     * checked here.
     */
    public OemBroadcastActions(String str, String str2, String str3, List list, List list2) {
        list.getClass();
        list2.getClass();
        squelchStart = str;
        squelchEnd = str2;
        knobChannel = str3;
        squelchStartAlt = list;
        squelchEndAlt = list2;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof OemBroadcastActions)) {
            return false;
        }
        OemBroadcastActions other = (OemBroadcastActions) object;
        if (!RadioHelpers.safeEquals(squelchStart, other.squelchStart)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(squelchEnd, other.squelchEnd)) {
            return false;
        }
        // Unlike the other fields, knobChannel is compared by calling equals on it directly rather
        // than through RadioHelpers.safeEquals.
        if (!knobChannel.equals(other.knobChannel)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(squelchStartAlt, other.squelchStartAlt)) {
            return false;
        }
        return RadioHelpers.safeEquals(squelchEndAlt, other.squelchEndAlt);
    }

    @Override
    public int hashCode() {
        String string = squelchStart;
        // Hashing starts from a fixed seed built from constants, so only the five fields change
        // the result; a null squelch string adds 0.
        int n3 = ((137287547 * 31 + 969974708) * 31 + (string != null ? string.hashCode() : 0)) * 31;
        string = squelchEnd;
        int n4 = n3 + (string != null ? string.hashCode() : 0);
        // knobChannel is mixed in through MixUtils.hashString, and the two lists then add their
        // own hash codes with the usual multiply-by-31 step.
        int hashed = MixUtils.hashString(n4 * 31, 31, knobChannel);
        n4 = (hashed + squelchStartAlt.hashCode()) * 31;
        return n4 + squelchEndAlt.hashCode();
    }

    @Override
    public String toString() {
        String squelchStart = this.squelchStart;
        String squelchEnd = this.squelchEnd;
        String knobChannel = this.knobChannel;
        List list = squelchStartAlt;
        List list2 = squelchEndAlt;
        StringBuilder sb = new StringBuilder();
        sb.append("OemBroadcastActions(pttDown=");
        // The PTT down and up actions are printed as fixed literals; they are not fields and play
        // no part in equals or hashCode.
        sb.append("com.android.ptt.key.down");
        sb.append(", pttUp=");
        sb.append("com.android.ptt.key.up");
        sb.append(", squelchStart=");
        sb.append(squelchStart);
        sb.append(", squelchEnd=");
        sb.append(squelchEnd);
        sb.append(", knobChannel=");
        sb.append(knobChannel);
        sb.append(", squelchStartAlt=");
        sb.append(list);
        sb.append(", squelchEndAlt=");
        sb.append(list2);
        sb.append(")");
        return sb.toString();
    }
}
