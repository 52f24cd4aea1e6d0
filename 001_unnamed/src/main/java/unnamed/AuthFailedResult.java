/*
 * Immutable BaseCallAction that carries the server's text and a HotspotRefusal, reported by
 * toString as AuthFailed. Equality and hashing both depend on the two fields together.
 */
package unnamed;

public final class AuthFailedResult extends BaseCallAction {

    public final String serverText;
    public final HotspotRefusal refusal;

    public AuthFailedResult(String serverText, HotspotRefusal refusal) {
        this.serverText = serverText;
        this.refusal = refusal;
    }

    /**
     * Two results are equal only when both fields match through RadioHelpers.safeEquals; an object
     * of any other type is never equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthFailedResult)) {
            return false;
        }
        AuthFailedResult authFailedResult = (AuthFailedResult) obj;
        return RadioHelpers.safeEquals(this.serverText, authFailedResult.serverText) && RadioHelpers.safeEquals(this.refusal, authFailedResult.refusal);
    }

    public final int hashCode() {
        String str = this.serverText;
        // The hash is 31 times the text's hash plus the refusal's hash, and a null field counts as
        // 0, so two results with both fields null both hash to 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        HotspotRefusal hotspotRefusal = this.refusal;
        return hashCode + (hotspotRefusal != null ? hotspotRefusal.hashCode() : 0);
    }

    public final String toString() {
        return "AuthFailed(serverText=" + this.serverText + ", refusal=" + this.refusal + ")";
    }
}
