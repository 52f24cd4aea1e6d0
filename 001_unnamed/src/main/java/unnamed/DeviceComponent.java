/*
 * Three component kinds, each holding byte major and minor codes narrowed from int and long, plus
 * an active flag.
 */
package unnamed;

public enum DeviceComponent {
    SOFTWARE(3, 40L, true),
   MODULE(8, 0L, false),
   NETWORK_VOCODER(3, 40L, false);

   public final byte majorCode;
   public final byte minorCode;
   public final boolean active;


   DeviceComponent(int majorCode, long minorCode, boolean active) {
      this.majorCode = (byte)majorCode;
      this.minorCode = (byte)((int)minorCode);
      this.active = active;
   }
}
