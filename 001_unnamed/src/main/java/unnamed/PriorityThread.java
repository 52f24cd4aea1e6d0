package unnamed;

public final class PriorityThread extends Thread {

   public final byte kind;

   public PriorityThread(Runnable target, String name) {
      super(target, name);
      this.kind = (byte)0;
   }

   public PriorityThread(CacheTrimmer trimmer) {
      super();
      this.kind = (byte)1;
   }

   @Override
   public final void run() {
      if(this.kind != 0) {
         // Resets the running total before measuring, then trims only when it exceeds maxSize.
         CacheTrimmer.totalSize = 0L;
         CacheTrimmer.measure(AppConfig.getInstance().listEntries(null));
         if(CacheTrimmer.totalSize > AppConfig.getInstance().maxSize) {
            CacheTrimmer.trim();
         }

         AppConfig.getInstance();
      } else {
         // Background priority 10 is set inside the new thread, since it applies to the calling
         // thread.
         android.os.Process.setThreadPriority(10);
         super.run();
      }
   }
}
