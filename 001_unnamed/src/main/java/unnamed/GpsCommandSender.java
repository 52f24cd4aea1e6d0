package unnamed;

import android.location.LocationManager;

/**
 * Sends extra commands (delete_aiding_data, force_xtra_injection, force_time_injection) to a
 * location provider: kind 0 is the GPS provider. send answers whether the provider accepted the
 * command.
 */
public final class GpsCommandSender {
    public final LocationManager locationManager;
    public final byte kind;

    public GpsCommandSender(LocationManager locationManager, byte kind) {
        this.locationManager = locationManager;
        this.kind = kind;
    }

    public Object send(String command) {
        String provider = kind == 0 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        return Boolean.valueOf(locationManager.sendExtraCommand(provider, command, null));
    }
}
