/*
 * Decides what to do after an authentication response, using flags that another thread may set;
 * volatile makes each write visible to the deciding thread.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReconnectPolicy {
   public volatile boolean chainRetryEnabled;
   public volatile boolean connected;
   public volatile boolean latchRetryEnabled;
   public volatile boolean retryEnabled;
   public final AtomicBoolean stopped;

   public ReconnectPolicy() {
      this.stopped = new AtomicBoolean(false);
   }

   /**
    * An inactive session always ends. Example: active, not chained, retryEnabled false, connected
    * true and NoResponse gives RETRY_LATER; the same with connected false gives END_SESSION.
    */
   public final ReconnectAction decideReconnect(AuthResponse response, boolean active, boolean chained) {
      ReconnectAction retryLater = ReconnectAction.RETRY_LATER;
      NoResponse noReply = NoResponse.INSTANCE;
      // Chained sessions reconnect unless the response is AuthInvalid or AuthExpired, and
      // chainRetryEnabled overrides even those two.
      if (active && chained && (!response.equals(AuthInvalid.INSTANCE) && !response.equals(AuthExpired.INSTANCE) || this.chainRetryEnabled)) {
         return ReconnectAction.CHAIN_RECONNECT;
      } else if (active && this.retryEnabled && (response.equals(AuthPending.INSTANCE) || response instanceof AuthRejection || response.equals(noReply))) {
         return retryLater;
      } else {
         return active && this.connected && response.equals(noReply) ? retryLater : ReconnectAction.END_SESSION;
      }
   }
}
