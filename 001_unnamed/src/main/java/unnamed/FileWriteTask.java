/*
 * Task whose result depends on kind. Kind 0 returns the file itself. Any other kind lists the file
 * as a directory, sorts the matching entries and drops DiagReporter's current segment.
 */
package unnamed;

import kotlin.collections.EmptyList;
import java.io.File;
import java.util.ArrayList;

public final class FileWriteTask implements Task {

   public final byte kind;

   public final File file;

   public FileWriteTask(File file, byte kind) {
      this.kind = kind;
      this.file = file;
   }

   @Override
   public final Object call() {
      byte kind = this.kind;
      File dir = this.file;
      if (kind == 0) {
         return dir;
      } else {
         DiagReporter reporter = DiagReporter.INSTANCE;
         File[] files = dir.listFiles(new SessionFileFilter((byte)1));
         Iterable sorted;
         // listFiles returns null when the path is not a readable directory, and that case yields
         // an empty result instead of an error.
         if (files != null) {
            sorted = Bytes.sortedWith(files, new ItemComparator((byte)8));
         } else {
            sorted = EmptyList.INSTANCE;
         }

         ArrayList result = new ArrayList();

         // Keep every listed file except the current segment
         for (Object item : sorted) {
            if (!RadioHelpers.safeEquals((File) item, DiagReporter.currentSegment)) {
               result.add(item);
            }
         }

         return result;
      }
   }
}
