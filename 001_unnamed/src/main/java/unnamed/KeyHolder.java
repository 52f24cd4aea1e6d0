/*
 * Wraps a PublicKey as a KeyIdentity value whose equality, hash code and string form all come from
 * that key alone.
 */
package unnamed;

import java.security.PublicKey;

public final class KeyHolder implements KeyIdentity {
   public final PublicKey publicKey;

   public KeyHolder(PublicKey publicKey) {
      this.publicKey = publicKey;
   }

   @Override
   public final String toString() {
      return "Key(publicKey=" + this.publicKey + ')';
   }

   @Override
   public final int hashCode() {
      return this.publicKey.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      // Returns true for the same reference or for another KeyHolder with an equal key. The class
      // is final, so no subclass can break this symmetry.
      if (this != other) {
         if (other instanceof KeyHolder) {
            KeyHolder otherKey = (KeyHolder) other;
            if (this.publicKey.equals(otherKey.publicKey)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
