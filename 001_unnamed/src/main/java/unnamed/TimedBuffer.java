/*
 * A mutable holder for a list of items and start and end times, all starting empty or zero.
 */
package unnamed;

import java.util.ArrayList;

public final class TimedBuffer {
   public final ArrayList items = new ArrayList();
   public long startTime = 0L;
   public long endTime = 0L;
}
