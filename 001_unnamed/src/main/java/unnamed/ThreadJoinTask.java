/*
 * Task that waits at most 500 ms for a thread to finish, then returns RadioUtils2.UNIT; an
 * interrupt ends the wait early and is not reported.
 */
package unnamed;

public final class ThreadJoinTask implements Task {
   public final byte mode;
   public final Thread thread;
   public ThreadJoinTask(Thread thread, byte mode) {
      this.mode = mode;
      this.thread = thread;
   }
   @Override
   public final Object call() {
      byte mode = this.mode;
      Thread thread = this.thread;
      switch (mode) {
         case 0: {
            // Mode 0 needs a thread, since getClass throws NullPointerException on null; other
            // modes skip the join when the thread is null.
            thread.getClass();
            try { thread.join(500L); }
            catch (InterruptedException intex) {}
            return RadioUtils2.UNIT;
         }
         default: {
            if (thread != null) {
               try {
                  thread.join(500L);
               } catch (InterruptedException e) {
               }
            }
            return RadioUtils2.UNIT;
         }
      }
   }
}
