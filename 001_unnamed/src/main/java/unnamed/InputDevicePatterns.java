package unnamed;

import kotlin.text.Regex;

/**
 * Lines of /proc/bus/input/devices (ActionTask2 kind 3): the id line with bus, vendor and product
 * in hex (groups 1 to 3), and the name line with the device name (group 1).
 */
public abstract class InputDevicePatterns {
    public static final Regex ID_LINE = new Regex("^I:\\s*Bus=([0-9a-fA-F]+)\\s+Vendor=([0-9a-fA-F]+)\\s+Product=([0-9a-fA-F]+)");
    public static final Regex NAME_LINE = new Regex("^N:\\s*Name=\"(.*)\"");
}
