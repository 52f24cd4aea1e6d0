/*
 * Value object for a failed pairing request: a failure kind, the server's optional message and an
 * optional callsign. Equality, hashing and text cover all three fields, and from() builds one from
 * an API response.
 */
package unnamed;

public final class PairingError {
   public final PairingFailure failure;
   public final String serverMessage;
   public final String targetCallsign;

   public PairingError(PairingFailure failure, String serverMessage, String targetCallsign) {
      this.failure = failure;
      this.serverMessage = serverMessage;
      this.targetCallsign = targetCallsign;
   }

   /**
    * The failure is compared by reference and the two strings with null-safe equality, so two
    * errors with the same failure and null strings are equal.
    */
   @Override
   public final boolean equals(Object o) {
      if (this != o && (!(o instanceof PairingError)
         || this.failure != ((PairingError)o).failure
         || !RadioHelpers.safeEquals(this.serverMessage, ((PairingError)o).serverMessage)
         || !RadioHelpers.safeEquals(this.targetCallsign, ((PairingError)o).targetCallsign))) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * failure is dereferenced, so it must be non-null here; null strings add 0, so with both
    * strings null the result is 961 times the failure's hash.
    */
   @Override
   public final int hashCode() {
      int failureHash = this.failure.hashCode();
      String serverMessage = this.serverMessage;
      int targetHash = 0;
      int serverHash;
      if (serverMessage == null) {
         serverHash = 0;
      } else {
         serverHash = serverMessage.hashCode();
      }

      String targetCallsign = this.targetCallsign;
      if (targetCallsign != null) {
         targetHash = targetCallsign.hashCode();
      }

      return (failureHash * 31 + serverHash) * 31 + targetHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("PairingError(failure=");
      builder.append(this.failure);
      builder.append(", serverMessage=");
      builder.append(this.serverMessage);
      builder.append(", targetCallsign=");
      return MixUtils.appendPair(this.targetCallsign, ")", builder);
   }

   /**
    * The failure a refused pairing answer describes: its "error" code, its "message" for the user
    * (null when the server gave none) and the callsign of the account the device is on.
    */
   public static PairingError from(ApiResponse response) {
      // Without a body all three strings are null and the failure is derived from the status code
      // alone.
      org.json.JSONObject body = response.body;
      String code = body != null ? AppLocator.stringOrNull(body, "error") : null;
      String message = body != null ? AppLocator.stringOrNull(body, "message") : null;
      String callsign = body != null ? AppLocator.stringOrNull(body, "callsign") : null;
      return new PairingError(PairingFailure.fromCode(code, response.statusCode), message, callsign);
   }
}
