/*
 * Holds labelled sysfs node paths, a list of command words and the collaborators used to build
 * device diagnostic reports as JSON. buildFields sets out the sixteen named fields of one report
 * part, mixing part counters, an entries array and optional roots and nodes objects with device
 * details taken from DeviceInfo. payloadSize reuses that layout with an empty entries array to
 * measure the UTF-8 byte size of a part before any entries are counted. The constructor only
 * stores its collaborators and creates the fixed clock and the poller; the enabled flag is not
 * read.
 */
package unnamed;

import kotlin.text.Charsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceDiagnostics {

   /**
    * Both LogSink patterns are shared by every instance because they are static; the second one
    * matches digits, a dash and exactly four hex digits.
    */
   public static final LogSink dtPattern = new LogSink("DT\\d+");
   public static final LogSink hexSerialPattern = new LogSink("^\\d+-[0-9a-fA-F]{4}$");

   // label -> sysfs node path
   public static final LinkedHashMap sysfsPaths;

   public static final List resetCommands;

   public final RadioAppQuery primaryStore;
   public final RadioAppQuery secondaryStore;
   public final CapListener fileWriter;
   public final DeviceInfo deviceInfo;
   public final CapListener commandWriter;
   public final ActionRouter logger;
   public final RadioAppQuery cacheStore;
   public final PostingExecutor settings;
   public final Transform clock;
   public final SysfsInventoryTask poller;

   static {
      Pair2[] paths = {new Pair2("intercom/bt_ptt", "/sys/bus/platform/drivers/intercom_driver/intercom/bt_ptt"),
            new Pair2("intercom/mic_sw", "/sys/bus/platform/drivers/intercom_driver/intercom/mic_sw"),
            new Pair2("intercom/speaker_off", "/sys/bus/platform/drivers/intercom_driver/intercom/speaker_off"),
            new Pair2("gpio_ctr_driver/gpio153", "/sys/bus/platform/drivers/gpio_ctr_driver/gpio153"),
            new Pair2("gpio_ctr_driver/main_sub_mic_sw", "/sys/bus/platform/drivers/gpio_ctr_driver/main_sub_mic_sw"),
            new Pair2("aw87329/3-0058/hwen", "/sys/bus/i2c/drivers/aw87329/3-0058/hwen"),
            new Pair2("aw87xxx_pa/3-0058/profile", "/sys/bus/i2c/drivers/aw87xxx_pa/3-0058/profile")};
      // The capacity is computed for the seven entries below, and LinkedHashMap keeps them in the
      // order of the array, so iteration order matches the list of labels.
      LinkedHashMap map = new LinkedHashMap<>(MapUtils.calcHashCapacity(7));
      for (int i = 0; i < 7; i++) {
         Pair2 path = paths[i];
         map.put(path.first, path.second);
      }
      sysfsPaths = map;
      resetCommands = CollectionUtils2.listOf(
         new String[] {
            "reset", "update", "firmware", "fw", "flash",
            "calib", "store",
            "trigger",
            "reboot",
            "power_on", "power_off"
         });
   }

   public DeviceDiagnostics(
      boolean enabled,
      RadioAppQuery primaryStore,
      RadioAppQuery secondaryStore,
      CapListener fileWriter,
      DeviceInfo deviceInfo,
      CapListener commandWriter,
      ActionRouter logger,
      RadioAppQuery cacheStore,
      PostingExecutor settings
   ) {
      ActionFunction clock = new ActionFunction((byte) 29);
      this.primaryStore = primaryStore;
      this.secondaryStore = secondaryStore;
      this.fileWriter = fileWriter;
      this.deviceInfo = deviceInfo;
      this.commandWriter = commandWriter;
      this.logger = logger;
      this.cacheStore = cacheStore;
      this.settings = settings;
      this.clock = clock;
      // The poller is handed this instance, so it can reach the stores and writers stored above;
      // it is created last, once every field is set.
      this.poller = new SysfsInventoryTask(this, (byte) 0);
   }

   // size in bytes of a report part without entries
   public final int payloadSize(boolean includeNodes, JSONObject roots, JSONObject nodes, String selinuxEnforce, int entriesTotal) {
      Pair2[] fields = this.buildFields(8, 8, new JSONArray(), entriesTotal, false, includeNodes ? roots : null, includeNodes ? nodes : null, selinuxEnforce);
      ArrayList present = new ArrayList();

      // The loop walks all 16 pairs that buildFields returns and keeps only non-null values, so
      // absent roots, nodes, selinuxEnforce or device details add no key to the measured JSON.
      for (int index = 0; index < 16; ++index) {
         Pair2 field = fields[index];
         if (field.second != null) {
            present.add(field);
         }
      }

      Map fieldMap = MapUtils.mapFromPairList(present);
      // The result is the byte length of the UTF-8 encoded JSON text, not the character count, so
      // non-ASCII device strings count as several bytes each.
      return (new JSONObject(fieldMap)).toString().getBytes(Charsets.UTF_8).length;
   }

   /**
    * The array always has 16 pairs in this fixed order, and payloadSize's loop bound depends on
    * that count. app_version is a constant string rather than a value read from the device.
    */
   public final Pair2[] buildFields(int part, int parts, JSONArray entries, int entriesTotal, boolean truncated, JSONObject roots, JSONObject nodes, String selinuxEnforce) {
      return new Pair2[]{new Pair2("part", Integer.valueOf(part)), new Pair2("parts", Integer.valueOf(parts)), new Pair2("entries", entries), new Pair2("entries_total", Integer.valueOf(entriesTotal)), new Pair2("truncated", Boolean.valueOf(truncated)), new Pair2("roots", roots), new Pair2("nodes", nodes), new Pair2("device_model", this.deviceInfo.deviceModel), new Pair2("family", this.deviceInfo.family), new Pair2("chipset", this.deviceInfo.chipset), new Pair2("api_level", this.deviceInfo.apiLevel), new Pair2("android_version", this.deviceInfo.androidVersion), new Pair2("rom_version", this.deviceInfo.romVersion), new Pair2("app_version", "26.10.107"), new Pair2("selinux_enforce", selinuxEnforce), new Pair2("app_uid", this.deviceInfo.appUid)};
   }
}
