/*
 * A DrawableCache that listens for file-scheme media mount and unmount broadcasts from
 * construction until close. onMediaMounted and onMediaRemoved are empty hooks for subclasses.
 * close unregisters the receiver once, then resets the cache and shuts down its executor, so every
 * instance must be closed to release the registration.
 */
package unnamed;

import android.content.IntentFilter;

public abstract class MediaMountMonitor extends DrawableCache {
   public final UpdateNotifier host;
   public ReceiverImpl mediaReceiver;

   public MediaMountMonitor(UpdateNotifier host, int size) {
      super(size);
      this.host = host;
      this.mediaReceiver = new ReceiverImpl(this, (byte) 2);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.MEDIA_MOUNTED");
      filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
      filter.addDataScheme("file");
      host.context.registerReceiver(this.mediaReceiver, filter);
   }

   public void onMediaMounted() {
   }

   public void onMediaRemoved() {
   }

   @Override
   public void close() {
      ReceiverImpl receiver = this.mediaReceiver;
      if (receiver != null) {
         this.host.context.unregisterReceiver(receiver);
         this.mediaReceiver = null;
      }

      this.reset();
      this.executor.shutdown();
   }
}
