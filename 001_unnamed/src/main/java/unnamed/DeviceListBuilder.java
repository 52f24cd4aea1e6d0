package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** One device list of the Bluetooth PTT inventory: the described devices, and how many were left out. */
public final class DeviceListBuilder {
    public final JSONArray devices = new JSONArray();
    public int moreCount;

    public final void add(JSONObject device) {
        devices.put(device);
    }
}
