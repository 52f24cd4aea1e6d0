/*
 * Computes a two-valued state in one of two modes chosen by the constructor. Kind 0 reads the
 * power-save flag from PowerManager, and kind 1 decides day or night from the last known location
 * and sun times. getState returns 1 when not power saving or by day, and 2 when power saving or at
 * night. createFilter lists the broadcast actions for each mode, and day/night answers are cached
 * in the DaylightSource until the next sunrise or sunset.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

public final class PowerStateMonitor extends NightModeSource {
   public final byte kind;
   /**
    * Holds a PowerManager for kind 0 or a DaylightSource for kind 1; getState casts it according
    * to kind.
    */
   public final Object source;
   public final ContextHolder host2;

   public PowerStateMonitor(ContextHolder host, Context context) {
      super(host);
      this.kind = (byte)0;
      this.host2 = host;
      // The power service is taken from the application context, so the held reference does not
      // depend on the context passed in.
      Object service = context.getApplicationContext().getSystemService("power");
      this.source = (PowerManager)service;
   }

   public PowerStateMonitor(ContextHolder host, DaylightSource frame) {
      super(host);
      this.kind = (byte)1;
      this.host2 = host;
      this.source = frame;
   }

   @Override
   public final IntentFilter createFilter() {
      byte kind = this.kind;
      switch (kind) {
         case 0: {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
            return filter;
         }
         default: {
            IntentFilter filter = new IntentFilter();
            // Time, time-zone and per-minute tick broadcasts, since the day/night answer changes
            // with the clock.
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            filter.addAction("android.intent.action.TIME_TICK");
            return filter;
         }
      }
   }

   @Override
   public final int getState() {
      byte kind = this.kind;
      Object source = this.source;
      switch (kind) {
         case 0:
            return !((PowerManager)source).isPowerSaveMode() ? 1 : 2;
         default: {
            DaylightSource helper = (DaylightSource)source;
            LocationManager locationManager = helper.locationManager;
            DaylightCache cache = helper.cache;
            boolean isNight;
            // A cached answer is reused while its nextUpdate still lies in the future.
            if (cache.nextUpdate > System.currentTimeMillis()) {
               isNight = cache.isNight;
            } else {
               Context context = helper.context;
               int coarsePermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
               Location gpsLocation = null;
               Location lastKnownLocation;
               // 0 is PackageManager.PERMISSION_GRANTED. Without coarse location permission the
               // network fix is skipped, and any exception from the provider calls counts as no
               // fix.
               if (coarsePermission == 0) {
                  try {
                     if (locationManager.isProviderEnabled("network")) {
                        lastKnownLocation = locationManager.getLastKnownLocation("network");
                     } else {
                        lastKnownLocation = null;
                     }
                  } catch (Exception exception) {
                     lastKnownLocation = null;
                  }
               } else {
                  lastKnownLocation = null;
               }

               // The GPS fix needs fine location permission and is likewise dropped on any
               // exception.
               if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                  try {
                     if (locationManager.isProviderEnabled("gps")) {
                        gpsLocation = locationManager.getLastKnownLocation("gps");
                     }
                  } catch (Exception exception) {
                  }
               }

               // prefer the newer of the two fixes
               if (gpsLocation != null && lastKnownLocation != null
                     ? gpsLocation.getTime() > lastKnownLocation.getTime() : gpsLocation != null) {
                  // When only one fix exists it is used; when both exist, the one with the later
                  // getTime wins.
                  lastKnownLocation = gpsLocation;
               }

               isNight = false;
               if (lastKnownLocation != null) {
                  long now = System.currentTimeMillis();
                  // One SunCalculator is created lazily and shared through its static instance.
                  SunCalculator calculator = SunCalculator.instance;
                  if (calculator == null) {
                     calculator = new SunCalculator();
                     SunCalculator.instance = calculator;
                  }

                  long yesterday = now - 86400000L;
                  calculator.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), yesterday);
                  calculator.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), now);
                  if (calculator.isNight) {
                     isNight = true;
                  }

                  // Today's sunrise and sunset are copied before the call for tomorrow replaces
                  // the calculator's fields.
                  long todaySunrise = calculator.sunrise;
                  long todaySunset = calculator.sunset;
                  calculator.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(),
                        now + 86400000L);
                  long tomorrowSunrise = calculator.sunrise;
                  long nextUpdate;
                  // cache the result until the next sunrise or sunset, or for 12 hours if unknown
                  if (todaySunrise != -1L && todaySunset != -1L) {
                     // Picks the next event: tomorrow's sunrise after sunset, today's sunset after
                     // sunrise, otherwise today's sunrise. Example: with sunrise at 06:00, sunset
                     // at 20:00 and now at 14:00, the next update is 20:01 after the one-minute
                     // margin.
                     if (now > todaySunset) {
                        todaySunrise = tomorrowSunrise;
                     } else if (now > todaySunrise) {
                        todaySunrise = todaySunset;
                     }

                     nextUpdate = todaySunrise + 60000L;
                  } else {
                     // A value of -1 for either time means the times are unknown, so the answer is
                     // cached for 12 hours.
                     nextUpdate = now + 43200000L;
                  }

                  cache.isNight = isNight;
                  cache.nextUpdate = nextUpdate;
               } else {
                  // Without any location, hours 22 through 5 count as night. This result is not
                  // cached, so the next call tries the location again.
                  int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                  if (hour < 6 || hour >= 22) {
                     isNight = true;
                  }
               }
            }

            return !isNight ? 1 : 2;
         }
      }
   }

   @Override
   public final void onPause() {
      // Both kinds make the same applyNightMode call.
      byte kind = this.kind;
      ContextHolder host = this.host2;
      switch (kind) {
         case 0:
            host.applyNightMode(true, true);
            return;
         default:
            host.applyNightMode(true, true);
            return;
      }
   }
}
