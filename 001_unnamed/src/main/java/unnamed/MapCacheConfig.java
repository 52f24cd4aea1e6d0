/*
 * Holds osmdroid map cache settings and resolves the base and tile directories, caching each once
 * found. resolveBaseDir prefers the best writable storage and falls back to the app's files
 * directory; resolveTileDir puts "tiles" under that base and calls mkdirs on every call.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import org.osmdroid.tileprovider.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class MapCacheConfig {
   public String appName = "osmdroid";
   /**
    * 500 * 1024 * 1024 bytes, that is 500 MiB.
    */
   public int fallbackCacheBytes = 524288000;
   public final SimpleDateFormat httpDateFormat;
   public final HashMap requestHeaders;
   public File storageDir;
   /**
    * 600 * 1024 * 1024 bytes, that is 600 MiB.
    */
   public int tileCacheBytes = 629145600;
   public File tileDir;

   public MapCacheConfig() {
      // Locale.US keeps day and month names in English whatever the device locale is.
      SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
      this.httpDateFormat = format;
      this.requestHeaders = new HashMap();
   }

   public final File resolveBaseDir(Context context) {
      try {
         if (this.storageDir == null) {
            StorageUtils.StorageInfo location = StorageUtils.getBestWritableStorage(context);
            if (location != null) {
               String path = location.path;
               this.storageDir = new File(path, "osmdroid");
               File dir = this.storageDir;
               dir.mkdirs();
            } else {
               new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "osmdroid").mkdirs();
            }
         }
      } catch (Exception e) {
         // Any failure is swallowed and the fallback below decides the result.
         Objects.toString(this.storageDir);
      }

      File dir = this.storageDir;
      // With a null context and no resolved storage, the method returns null.
      if (dir == null && context != null) {
         dir = context.getFilesDir();
         this.storageDir = dir;
      }

      return dir;
   }

   public final File resolveTileDir(Context context) {
      File dir = this.tileDir;
      if (dir == null) {
         // If the base is null, File treats the null parent as absent, which gives a relative
         // "tiles" path.
         dir = new File(this.resolveBaseDir(context), "tiles");
         this.tileDir = dir;
      }

      try {
         dir.mkdirs();
      } catch (Exception e) {
         Objects.toString(this.tileDir);
      }

      return this.tileDir;
   }
}
