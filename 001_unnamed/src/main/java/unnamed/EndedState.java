/*
 * Fixed "Ended" expiry status built on SubscriptionType.WARNING. Every EndedState equals every
 * other and shares one constant hash, whatever its update type.
 */
package unnamed;

public final class EndedState extends ExpiryStatus {
   public static final EndedState ENDED = new EndedState(SubscriptionType.WARNING);

   public EndedState(SubscriptionType updateType) {
      super(updateType);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof EndedState)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return 1012101519;
   }

   @Override
   public final String toString() {
      return "Ended";
   }
}
