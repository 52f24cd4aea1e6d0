/*
 * Bus event carrying an authentication error response. Two events are equal when their errors are
 * equal, and hashCode and toString delegate to the error.
 */
package unnamed;

public final class IpErrorEvent implements BusEvent {

   public final AuthResponse error;

   public IpErrorEvent(AuthResponse error) {
      this.error = error;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof IpErrorEvent) {
            IpErrorEvent event = (IpErrorEvent)other;
            if(error.equals(event.error)) {
               return true;
            }
         }
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return error.hashCode();
   }

   @Override
   public final String toString() {
      // Produces IpError(error=...) with the error's own toString inside.
      return "IpError(error=" + error + ')';
   }
}
