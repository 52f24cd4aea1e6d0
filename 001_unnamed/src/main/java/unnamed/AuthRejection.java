/*
 * An AuthResponse holding the server's text and a HotspotRefusal in final public fields; equals,
 * hashCode and toString all use exactly those two fields.
 */
package unnamed;

public final class AuthRejection implements AuthResponse {

    public final String serverText;
    public final HotspotRefusal refusal;

    public AuthRejection(String serverText, HotspotRefusal refusal) {
        this.serverText = serverText;
        this.refusal = refusal;
    }

    @Override
    public final boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (!(anObject instanceof AuthRejection)) {
            return false;
        }
        AuthRejection authRejection = (AuthRejection) anObject;
        // Both fields go through RadioHelpers.safeEquals, in the same order that hashCode combines
        // them.
        if (!RadioHelpers.safeEquals(this.serverText, authRejection.serverText)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(this.refusal, authRejection.refusal)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.serverText;
        int hashCode = 0;
        // Uses 31 * h(serverText) + h(refusal), with a null field counting as 0; for example, both
        // fields null gives a hash of 0.
        int hashCode2 = (str == null ? 0 : str.hashCode()) * 31;
        HotspotRefusal hotspotRefusal = this.refusal;
        if (hotspotRefusal != null) {
            hashCode = hotspotRefusal.hashCode();
        }
        return hashCode2 + hashCode;
    }

    @Override
    public final String toString() {
        return "AuthRejected(serverText=" + this.serverText + ", refusal=" + this.refusal + ")";
    }
}
