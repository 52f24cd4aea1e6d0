/*
 * Passes each media button intent, together with the sending controller's uid when it can be read,
 * to a handler whose Boolean result tells the session whether the event was handled.
 */
package unnamed;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Build;

public final class MediaButtonCallback extends MediaSession.Callback {
   public final DispatchFunction4 handler;
   public final TaggedHolder2 sessionHolder;

   public MediaButtonCallback(DispatchFunction4 handler, TaggedHolder2 sessionHolder) {
      this.handler = handler;
      this.sessionHolder = sessionHolder;
   }

   @Override
   public final boolean onMediaButtonEvent(Intent intent) {
      intent.getClass();
      TaggedHolder2 holder = this.sessionHolder;
      Integer senderUid = null;
      // The uid is only read on API 28 and newer; below that, or when the read throws
      // IllegalStateException, the handler gets null.
      if (Build.VERSION.SDK_INT >= 28) {
         try {
            // secondary must hold the MediaSession, or the cast fails.
            senderUid = ((MediaSession)holder.secondary).getCurrentControllerInfo().getUid();
         } catch (IllegalStateException e) {
            String message = e.getMessage();
            Logger.log('W', "UR-PTT", "Media button sender not read: %s",
                  new Object[]{message == null ? e.getClass().getSimpleName() : message});
         }
      }

      return (Boolean)this.handler.combine(intent, senderUid);
   }
}
