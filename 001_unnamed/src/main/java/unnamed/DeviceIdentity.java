package unnamed;

/**
 * Who the phone is, as sent with telemetry and reports: the maker's and the model's names, the
 * Android release, the build's display id and the ANDROID_ID. A radio-module probe may give its
 * own identity in place of the one Build reports.
 */
public final class DeviceIdentity {
    public final String manufacturer;
    public final String model;
    public final String androidVersion;
    public final String display;
    public final String androidId;

    public DeviceIdentity(String manufacturer, String model, String androidVersion, String display, String androidId) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.androidVersion = androidVersion;
        this.display = display;
        this.androidId = androidId;
    }
}
