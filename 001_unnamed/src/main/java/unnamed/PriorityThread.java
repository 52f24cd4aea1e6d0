/*
 * Thread with two roles fixed by the constructor. Kind 0 runs the given Runnable at lowered
 * priority. Kind 1 measures the tile directory into the static TileWriter.totalSize and trims it
 * when that exceeds the configured byte limit.
 */
package unnamed;

public final class PriorityThread extends Thread {

   public final byte kind;

   public PriorityThread(Runnable target, String name) {
      super(target, name);
      this.kind = (byte)0;
   }

   public PriorityThread(TileWriter trimmer) {
      super();
      this.kind = (byte)1;
   }

   @Override
   public final void run() {
      if(this.kind != 0) {
         TileWriter.totalSize = 0L;
         TileWriter.measure(AppConfig.getInstance().resolveTileDir(null));
         if(TileWriter.totalSize > AppConfig.getInstance().tileCacheBytes) {
            TileWriter.trim();
         }

         AppConfig.getInstance();
      } else {
         // A positive value is below default priority on Android's scale; it is set from inside
         // the new thread, so only this thread is affected.
         android.os.Process.setThreadPriority(10);
         super.run();
      }
   }
}
