/*
 * Six device states; any code that uses ordinals depends on this declaration order.
 */
package unnamed;

public enum DeviceState {

   TX,
   RX,
   STANDBY,
   READY,
   BUSY,
   OFFLINE
}
