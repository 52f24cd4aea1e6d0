/*
 * Turns an optional MemoryEntry into editable fields for a channel form, and fills defaults when
 * the entry or one of its values is missing. The defaults are empty text, HIGH power, WIDE
 * bandwidth, color and timeslot 1, a GROUP contact type, and a zone taken from the given list or
 * "Default". Power, bandwidth and contact type are left null when the entry's unknownWire map
 * holds that key. After construction, nextChannelFreq recomputes the transmit text from the
 * receive text and channelIndex, parseChannel checks typed contact input, and getMode resolves the
 * mode name stored in extras under the current network.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChannelSettings {
    public String rxFreqText;
    public String txFreqText;
    public String zoneName;
    public PowerLevel powerLevel;
    public Bandwidth bandwidth;
    public int channelIndex;

    public String rxSquelch;
    public String txSquelch;
    public int color;
    public int timeslot;
    public String contact;

    public ContactType contactType;

    public String network;
    public final ArrayList rxContacts;
    public String serverIp;

    public final LinkedHashMap extras;
    public String memoryName;
    public final HashMap channelMap;
    public final MemoryEntry source;
    public RadioMode2 radioMode;
    public ExtraInfo extraInfo;

    public boolean suspended;
    /** The stored label of the entry picked in the call list's dropdown. */
    public String selectedLabel;

    /**
     * source may be null, and the radioMode argument is used only in that case. list serves only
     * as the zone fallback, and channelMap is stored as given.
     */
    public ChannelSettings(final MemoryEntry source, final RadioMode2 radioMode, final ArrayList list, final HashMap channelMap) {
        this.source = source;
        this.channelMap = channelMap;
        this.radioMode = source != null ? source.radioMode : radioMode;
        Number rxFreq;
        String rxFreqText;
        // Frequencies become text through FrequencyTable.format, and a missing entry or frequency
        // gives an empty string.
        if (source != null && (rxFreq = source.rxFreq) != null) {
            rxFreqText = FrequencyTable.format(rxFreq.doubleValue());
        }
        else {
            rxFreqText = "";
        }
        this.rxFreqText = rxFreqText;
        Number txFreq;
        String txFreqText;
        if (source != null && (txFreq = source.txFreq) != null) {
            txFreqText = FrequencyTable.format(txFreq.doubleValue());
        }
        else {
            txFreqText = "";
        }
        this.txFreqText = txFreqText;
        Map unknownWire;
        PowerLevel powerLevel;
        // A "power" key in unknownWire wins over source.power and leaves the field null; otherwise
        // a null power falls back to HIGH.
        if (source != null && (unknownWire = source.unknownWire) != null && unknownWire.containsKey("power")) {
            powerLevel = null;
        }
        else if (source != null) {
            powerLevel = source.power;
            if (powerLevel == null) {
                powerLevel = PowerLevel.HIGH;
            }
        }
        else {
            powerLevel = PowerLevel.HIGH;
        }
        this.powerLevel = powerLevel;
        Map unknownWire2;
        Bandwidth bandwidth;
        // Bandwidth follows the same rule as power, falling back to WIDE.
        if (source != null && (unknownWire2 = source.unknownWire) != null && unknownWire2.containsKey("bandwidth")) {
            bandwidth = null;
        }
        else if (source != null) {
            bandwidth = source.bandwidth;
            if (bandwidth == null) {
                bandwidth = Bandwidth.WIDE;
            }
        }
        else {
            bandwidth = Bandwidth.WIDE;
        }
        this.bandwidth = bandwidth;
        // channelIndex is read back from the two frequencies. When the tx text does not parse, rx
        // is passed for both, and when rx does not parse the index is 0.
        final Double parseDoubleOrNull = NumberParser.parseDoubleOrNull(this.rxFreqText);
        int channelIndex;
        if (parseDoubleOrNull != null) {
            final double doubleValue = parseDoubleOrNull;
            final Double parseDoubleOrNull2 = NumberParser.parseDoubleOrNull(this.txFreqText);
            channelIndex = FrequencyTable.offsetIndex(doubleValue, parseDoubleOrNull2 != null ? parseDoubleOrNull2.doubleValue() : doubleValue);
        }
        else {
            channelIndex = 0;
        }
        this.channelIndex = channelIndex;
        String rxSquelch;
        if (source == null || (rxSquelch = source.rxSquelch) == null) {
            rxSquelch = "";
        }
        this.rxSquelch = rxSquelch;
        String txSquelch;
        if (source == null || (txSquelch = source.txSquelch) == null) {
            txSquelch = "";
        }
        this.txSquelch = txSquelch;
        // color and timeslot each default to 1 when the entry lacks them.
        Integer colorValue;
        int color;
        if (source != null && (colorValue = source.color) != null) {
            color = colorValue;
        }
        else {
            color = 1;
        }
        this.color = color;
        Integer timeslotValue;
        int timeslot;
        if (source != null && (timeslotValue = source.timeslot) != null) {
            timeslot = timeslotValue;
        }
        else {
            timeslot = 1;
        }
        this.timeslot = timeslot;
        Integer contactNumber;
        String contact;
        // contact holds the contact number as decimal text, so 3100 becomes "3100", and it is
        // empty when the number is absent.
        if (source == null || (contactNumber = source.contact) == null || (contact = contactNumber.toString()) == null) {
            contact = "";
        }
        this.contact = contact;
        Map unknownWire3;
        ContactType contactType;
        // As with power, a "contact_type" key leaves the field null; otherwise a null type becomes
        // GROUP.
        if (source != null && (unknownWire3 = source.unknownWire) != null && unknownWire3.containsKey("contact_type")) {
            contactType = null;
        }
        else if (source != null) {
            contactType = source.contactType;
            if (contactType == null) {
                contactType = ContactType.GROUP;
            }
        }
        else {
            contactType = ContactType.GROUP;
        }
        this.contactType = contactType;
        String network;
        if (source == null || (network = source.network) == null) {
            network = "";
        }
        this.network = network;
        ArrayList contactList = null;
        // Receive contacts are copied only when the source's own mode is IP, not the constructor's
        // radioMode argument. Each number's intValue becomes a decimal string, so 7.9 would become
        // "7".
        if ((source != null ? source.radioMode : null) == RadioMode2.IP) {
            final Iterable contacts = source.rxContacts;
            if (contacts != null) {
                contactList = new ArrayList(CollectionUtils3.sizeOrDefault(contacts));
                for (Number number : (Iterable<Number>) contacts) {
                    contactList.add(String.valueOf(number.intValue()));
                }
            }
        }
        // Other modes, or a null contact list, give an empty list. The field is final, so the list
        // object is never replaced, only its contents.
        this.rxContacts = contactList != null ? new ArrayList(contactList) : new ArrayList();
        String serverIp;
        if (this.source == null || (serverIp = this.source.serverIp) == null) {
            serverIp = "";
        }
        this.serverIp = serverIp;
        // extras starts empty, and getMode looks up the current network's mode name in it.
        this.extras = new LinkedHashMap();
        String memoryName = "";
        if (this.source != null) {
            final String memoryName2 = this.source.memoryName;
            if (memoryName2 != null) {
                memoryName = memoryName2;
            }
        }
        this.memoryName = memoryName;
        String zoneName;
        if (this.source == null || (zoneName = this.source.zoneName) == null) {
            // When the entry has no zone, the first element of list is tried, then "Default".
            zoneName = (String) ListUtils.firstOrNull(list);
            if (zoneName == null) {
                zoneName = "Default";
            }
        }
        this.zoneName = zoneName;
    }

    /**
     * Returns the new transmit text, or null in three cases: rx does not parse, channelIndex has
     * no entry in FrequencyTable.offsets, or the result equals the current tx text. For example,
     * rx 145.5 with an offset of 0.6 stores and returns FrequencyTable.format(146.1).
     */
    public final String nextChannelFreq() {
        final String rxFreqText = this.rxFreqText;
        final int channelIndex = this.channelIndex;
        // getClass() throws NullPointerException if rxFreqText has been set to null.
        rxFreqText.getClass();
        final Double parseDoubleOrNull = NumberParser.parseDoubleOrNull(rxFreqText);
        String next;
        if (parseDoubleOrNull != null) {
            final double doubleValue = parseDoubleOrNull;
            final Double offset = (Double) ListUtils.getOrNull(channelIndex, FrequencyTable.offsets);
            if (offset != null) {
                next = FrequencyTable.format(offset + doubleValue);
            }
            else {
                next = null;
            }
        }
        else {
            next = null;
        }
        if (next == null) {
            return null;
        }
        // Leaving txFreqText untouched and returning null tells the caller that nothing changed.
        if (next.equals(this.txFreqText)) {
            return null;
        }
        this.txFreqText = next;
        return next;
    }

    /**
     * A null s throws NullPointerException, and empty text after trimming gives null. In digital
     * mode, a single letter is taken case-insensitively and returned as its upper-case char code,
     * so "b" gives 66; since '[' follows 'Z', only A to Z qualify. Otherwise every character must
     * be a digit and the value must lie in 1 to 16776415.
     */
    public final Integer parseChannel(final String s) {
        s.getClass();
        final boolean digital = this.isDigital();
        final String obj = TextUtils2.trim(s).toString();
        if (obj.length() != 0) {
            if (digital && obj.length() == 1) {
                final char upperCase = Character.toUpperCase(kotlin.text.StringsKt.single(obj));
                if ('A' <= upperCase && upperCase < '[') {
                    return (int) upperCase;
                }
            }
            for (int n = 0; n < obj.length(); ++n) {
                if (!Character.isDigit(obj.charAt(n))) {
                    return null;
                }
            }
            final Integer value = IntParser.toIntOrNull(obj, 10);
            if (value != null) {
                final int intValue = value;
                if (1 <= intValue && intValue < 16776416) {
                    return value;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * True when getMode returns YSF or P25.
     */
    public final boolean isFusionOrP25() {
        final BandEntry mode = this.getMode();
        return (mode != null && mode == BandEntry.YSF) || this.getMode() == BandEntry.P25;
    }

    /**
     * A null mode counts as not digital.
     */
    public final boolean isDigital() {
        final BandEntry mode = this.getMode();
        return mode != null && mode.isDigital();
    }

    /**
     * extras must map network names to strings. The string for the current network is matched by
     * lower-case name through Crypto.findByLowerName.
     */
    public final BandEntry getMode() {
        final Crypto b = BandEntry.Companion;
        final String s = (String) this.extras.get(this.network);
        b.getClass();
        return Crypto.findByLowerName(s);
    }
}
