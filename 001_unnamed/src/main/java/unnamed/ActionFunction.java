/*
 * A single Transform whose byte mode, fixed at construction, selects one of many small conversions
 * applied to the input passed to apply. Depending on the mode it formats a byte as hex, labels a
 * Bluetooth device, reads radio settings flags, pulls fields out of a widget status, builds a
 * satellite-pass fragment, formats a talkgroup, reports diagnostic events, wraps a serial port in
 * a driver or sleeps. Each branch casts the input to the type it expects, so a mismatched mode and
 * input fails with ClassCastException, and every Throwable leaves apply unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import com.tordavio.radio.widget.RadioStatusWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class ActionFunction implements Transform {
   /**
    * Selects the branch in apply; any value other than 0 to 28 falls to the default diagnostic
    * report.
    */
   public final byte mode;

   /**
    * Always selects mode 1, the Bluetooth device label; the connection argument is not stored.
    */
   public ActionFunction(SppPttConnection connection) {
      this.mode = 1;
   }

   public ActionFunction(byte mode) {
      this.mode = mode;
   }

   @Override
   public final Object apply(Object input) {
      try {
         Object result;
         switch (this.mode) {
            case 0:
               // Masks with 255 so the byte prints unsigned as two lowercase hex digits: (byte)-1
               // becomes 255 and "ff", and 10 becomes "0a".
               result = String.format("%02x", Arrays.copyOf(new Object[]{((Byte)input).byteValue() & 255}, 1));
               break;
            case 1: {
               BluetoothDevice device = (BluetoothDevice)input;
               // Calling getClass here and in the other branches forces a NullPointerException on
               // null input before the value is used.
               device.getClass();
               result = SppPttConnection.deviceLabel(device);
               break;
            }
            case 2:
               ((File)input).getClass();
               result = RadioUtils2.UNIT;
               break;
            case 3:
               ((ApiResponse)input).getClass();
               result = Boolean.FALSE;
               break;
            case 4: {
               RadioSettings settings = (RadioSettings)input;
               settings.getClass();
               result = settings.isReady();
               break;
            }
            case 5:
               ((String)input).getClass();
               // Passes the string to StringUtils.replace to substitute an empty string for ";
               // wv".
               result = StringUtils.replace((String)input, "; wv", "", false);
               break;
            case 6:
               ((NamedSource)input).getClass();
               result = ((NamedSource)input).label;
               break;
            case 7:
            case 8:
            case 10:
            case 12: {
               RadioSettings settings = (RadioSettings)input;
               settings.getClass();
               result = settings.isReady();
               break;
            }
            case 9: {
               View view = (View)input;
               view.getClass();
               // A view's parent can be a ViewParent that is not a View, such as the one above a
               // window's root view, so only a View parent is returned; anything else, including
               // no parent, gives null.
               ViewParent parent = view.getParent();
               if (parent instanceof View) {
                  result = (View)parent;
               } else {
                  result = null;
               }
               break;
            }
            case 11: {
               ObserverPosition position = (ObserverPosition)input;
               Bundle arguments = new Bundle();
               double[] observer;
               // A null position stores a null array under "observer" rather than leaving the key
               // out; otherwise the array holds latitude, longitude and altitude in that order.
               if (position != null) {
                  observer = new double[]{position.latDeg, position.lngDeg, position.altM};
               } else {
                  observer = null;
               }

               arguments.putDoubleArray("observer", observer);
               Fragment2 fragment = new SatellitePassFragment();
               fragment.setArguments(arguments);
               result = fragment;
               break;
            }
            case 13: {
               WidgetStatus status = (WidgetStatus)input;
               status.getClass();
               ArrayList tileIds = RadioStatusWidget.tileViewIds;
               result = StringUtils2.formatStatus(null, status);
               break;
            }
            case 14:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.detail;
               break;
            case 15:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.channel;
               break;
            case 16:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.state;
               break;
            case 17:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.detail;
               break;
            case 18:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.label;
               break;
            case 19:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.network;
               break;
            case 20:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.talkgroup;
               break;
            case 21:
               ((WidgetStatus)input).getClass();
               result = ((WidgetStatus)input).status.state;
               break;
            case 22: {
               RadioSettings settings = (RadioSettings)input;
               settings.getClass();
               result = settings.getFlag("repeaters_edit", true);
               break;
            }
            case 23: {
               DmrTgItem item = (DmrTgItem)input;
               item.getClass();
               String name = item.name;
               int length = name.length();
               int tgId = item.tgId;
               // An empty name gives just the number, for example "91"; a name such as "World"
               // gives "91 World".
               if (length == 0) {
                  result = String.valueOf(tgId);
               } else {
                  result = tgId + " " + name;
               }
               break;
            }
            case 24: {
               Pair2[] fields = (Pair2[])input;
               fields.getClass();
               // The reporter receives its own array, so later writes to the caller's array slots
               // do not reach it.
               Pair2[] copy = Arrays.copyOf(fields, fields.length);
               DiagReporter reporter = DiagReporter.INSTANCE;
               DiagReporter.reportEvent("tx_hw_over", copy);
               result = RadioUtils2.UNIT;
               break;
            }
            case 25:
               ((RunboRadioDriver)input).getClass();
               result = RadioUtils2.UNIT;
               break;
            case 26:
               ((SerialPortHandle)input).getClass();
               result = new RunboRadioDriver((SerialPortHandle)input);
               break;
            case 27:
               // Sleeps the calling thread for the input number of milliseconds; an interrupt
               // raises InterruptedException, which the catch below rethrows unchecked.
               Thread.sleep(((Long)input).longValue());
               result = RadioUtils2.UNIT;
               break;
            case 28:
               Thread.sleep(((Long)input).longValue());
               result = RadioUtils2.UNIT;
               break;
            default: {
               Pair2[] fields = (Pair2[])input;
               fields.getClass();
               String eventName = EventType.RUNBO_SYSFS_INVENTORY.value;
               Pair2[] copy = Arrays.copyOf(fields, fields.length);
               DiagReporter reporter = DiagReporter.INSTANCE;
               DiagReporter.reportEvent(eventName, copy);
               result = RadioUtils2.UNIT;
            }
         }

         return result;
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw keyword only tells the compiler that this path
         // ends here.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as from Thread.sleep) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
