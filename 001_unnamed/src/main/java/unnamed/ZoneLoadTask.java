/*
 * Gathers zone data on the calling thread and posts a ShowModeDialogTask to the activity's UI
 * thread with the results. It reads zone names from the ChannelController, moves the zones named
 * in the filter string to the front, picks a zone (the entry's own zone, else the first listed,
 * else "Default"), looks up its order and indexes the memory references. Each stage catches any
 * Throwable, logs a warning tagged "UR-DB" and returns without posting, so on failure the callback
 * is never reached through this task.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ZoneLoadTask implements Runnable {
   public final ChannelController zoneStore;
   public final MemoryEntry zoneConfig;
   public final String zoneFilter;
   public final boolean useConfigFilter;
   public final RadioActivity activity;
   public final boolean keepCurrent;
   public final RadioMode2 callback;

   public ZoneLoadTask(ChannelController zoneStore, String zoneFilter, MemoryEntry zoneConfig, boolean useConfigFilter, RadioActivity activity, boolean keepCurrent, RadioMode2 callback) {
      this.zoneStore = zoneStore;
      this.zoneFilter = zoneFilter;
      this.zoneConfig = zoneConfig;
      this.useConfigFilter = useConfigFilter;
      this.activity = activity;
      this.keepCurrent = keepCurrent;
      this.callback = callback;
   }

   @Override
   public final void run() {
      ChannelController zoneStore = this.zoneStore;
      RadioActivity activity = this.activity;
      boolean keepCurrent = this.keepCurrent;
      RadioMode2 callback = this.callback;

      ArrayList zones;
      try {
         zones = zoneStore.getZoneNames();
      } catch (Throwable error) {
         String message = error.getMessage();
         // A null exception message falls back to the exception's simple class name, so the log
         // line always names something.
         Logger.log('W', "UR-DB", "Memory editor zone load failed: %s", new Object[]{message != null ? message : error.getClass().getSimpleName()});
         return;
      }

      String zoneFilter = this.zoneFilter;
      // A null or empty filter keeps the store order. Otherwise the filter's split parts come
      // first, followed by every loaded zone not among those parts.
      if (zoneFilter != null) {
         try {
            if (zoneFilter.length() != 0) {
               // Parts are matched with List.contains, which uses equals, so a part that differs
               // from a zone name in case or spacing matches nothing. Parts absent from the loaded
               // zones still come first in the result.
               List filterZones = StringUtils2.split(zoneFilter);
               ArrayList otherZones = new ArrayList();
               int size = zones.size();
               int i = 0;
               while (i < size) {
                  Object zone = zones.get(i);
                  i++;
                  if (!filterZones.contains(zone)) {
                     otherZones.add(zone);
                  }
               }
               zones = ListUtils.plus(filterZones, otherZones);
            }
         } catch (Throwable error) {
            String message = error.getMessage();
            Logger.log('W', "UR-DB", "Memory editor zone load failed: %s", new Object[]{message != null ? message : error.getClass().getSimpleName()});
            return;
         }
      }

      MemoryEntry zoneConfig = this.zoneConfig;

      int zoneOrder;
      ArrayList zoneNames;
      try {
         String zoneName;
         // The fallback uses the reordered list, so a filter changes which zone is chosen when
         // there is no entry or the entry has no zone. An empty list gives "Default".
         if (zoneConfig == null || (zoneName = zoneConfig.zoneName) == null) {
            zoneName = (String) ListUtils.firstOrNull(zones);
            if (zoneName == null) {
               zoneName = "Default";
            }
         }

         zoneOrder = zoneStore.getZoneOrder(zoneName);
         zoneNames = zoneStore.getZoneNames();
      } catch (Throwable error) {
         String message = error.getMessage();
         Logger.log('W', "UR-DB", "Memory editor zone load failed: %s", new Object[]{message != null ? message : error.getClass().getSimpleName()});
         return;
      }

      boolean useConfigFilter = this.useConfigFilter;

      try {
         // The entry's localId is passed only when useConfigFilter is set and an entry exists;
         // otherwise null is passed.
         HashMap entries = EntryValidator.indexNames(zoneStore.getMemoryRefs(), useConfigFilter && zoneConfig != null ? zoneConfig.localId : null);
         // The dialog task gets the reordered zone list, not the names read again just above,
         // together with the index and the zone order.
         activity.runOnUiThread(new ShowModeDialogTask(activity, zoneStore, zoneConfig, keepCurrent, useConfigFilter, callback, zones, entries, zoneOrder));
      } catch (Throwable error) {
         String message = error.getMessage();
         Logger.log('W', "UR-DB", "Memory editor zone load failed: %s", new Object[]{message != null ? message : error.getClass().getSimpleName()});
      }
   }
}
