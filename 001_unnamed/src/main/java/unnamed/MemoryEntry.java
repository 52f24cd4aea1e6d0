/*
 * Holds one radio memory record as an immutable value, along with its sync state and any wire
 * strings that could not be parsed. The primary constructor derives the gmrs flag from mode and
 * receive frequency. The default-filling constructor and copy both end in that constructor, so the
 * flag always matches the stored fields. withParsedFields re-resolves mode, power, bandwidth and
 * contact type from text through copy and records rejects in unknownWire, which getRadioMode
 * prefers over the parsed mode. equals and hashCode cover every stored field except the derived
 * flag.
 */
package unnamed;

import kotlin.collections.MapsKt;
import androidx.annotation.Nullable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MemoryEntry {
    public final String localId;
    public final Integer memoryId; // nullable
    public final String zoneName;
    public final int zoneOrder;
    public final String memoryName;
    public final int memoryOrder;
    public final RadioMode2 radioMode;
    public final Double rxFreq;
    public final Double txFreq;
    /**
     * Dereferenced in hashCode, so it must be non-null; the defaults fill in HIGH.
     */
    public final PowerLevel power;
    /**
     * Also dereferenced in hashCode; the defaults fill in WIDE.
     */
    public final Bandwidth bandwidth;
    public final String rxSquelch;
    public final String txSquelch;
    public final Integer color; // nullable
    public final Integer timeslot; // nullable
    public final Integer contact;
    public final ContactType contactType;
    public final String network;
    public final List rxContacts;
    public final String serverIp;
    public final String updatedAt;
    /**
     * copy has no argument for this field, so any copy without mask bit 0x200000 comes out false.
     */
    public final boolean synced;
    public final boolean deleted;
    /**
     * Raw wire strings that failed to parse, keyed by field name: radio_mode, power, bandwidth or
     * contact_type. getRadioMode and hashCode read it without a null check.
     */
    public final Map unknownWire;
    public final String syncError;
    /**
     * An FM memory on a GMRS channel (462.550-462.725 or 467.550-467.725 MHz, within half a
     * 12.5 kHz step): the fixed GMRS channel set, whose names repeat across zones.
     */
    public final boolean gmrs;

    public MemoryEntry(String localId, Integer memoryId, String zoneName, int zoneOrder, String memoryName, int memoryOrder,
            RadioMode2 mode, Double rxFreq, Double txFreq, PowerLevel priority, Bandwidth artworkSize, String rxSquelch, String txSquelch, Integer color, Integer timeslot,
            Integer contact, ContactType itemKind, String network, List rxContacts, String serverIp, String updatedAt,
            boolean synced, boolean deleted, Map unknownWire, String syncError) {
        this.localId = localId;
        this.memoryId = memoryId;
        this.zoneName = zoneName;
        this.zoneOrder = zoneOrder;
        this.memoryName = memoryName;
        this.memoryOrder = memoryOrder;
        this.radioMode = mode;
        this.rxFreq = rxFreq;
        this.txFreq = txFreq;
        this.power = priority;
        this.bandwidth = artworkSize;
        this.rxSquelch = rxSquelch;
        this.txSquelch = txSquelch;
        this.color = color;
        this.timeslot = timeslot;
        this.contact = contact;
        this.contactType = itemKind;
        this.network = network;
        this.rxContacts = rxContacts;
        this.serverIp = serverIp;
        this.updatedAt = updatedAt;
        this.synced = synced;
        this.deleted = deleted;
        this.unknownWire = unknownWire;
        this.syncError = syncError;
        // A null receive frequency counts as 0.0, which lies outside both bands, so gmrs becomes
        // false.
        double rx = rxFreq != null ? rxFreq.doubleValue() : 0.0;
        // Example: FM at 462.5625 falls between 462.54375 and 462.73125 and gives true. The same
        // frequency in any other mode gives false, and so does 467.75 in FM, because it lies above
        // 467.73125.
        this.gmrs = mode == RadioMode2.FM && (rx >= 462.54375 && rx <= 462.73125 || rx >= 467.54375 && rx <= 467.73125);
    }

    // Bits set in mask replace the matching argument with its default value.
    public MemoryEntry(String localId, Integer memoryId, String zoneName, int zoneOrder, String memoryName, int memoryOrder,
            RadioMode2 mode, Double rxFreq, Double txFreq, PowerLevel priority, Bandwidth artworkSize, String rxSquelch, String txSquelch, Integer color, Integer timeslot,
            Integer contact, ContactType itemKind, String network, List rxContacts, String serverIp, String updatedAt,
            boolean synced, boolean deleted, Map unknownWire, String syncError, int mask) {
        // Each default applies independently. localId has no bit, so 0x1 is ignored and localId
        // always passes through. Example: mask 0x600 sets power to HIGH and bandwidth to WIDE and
        // keeps every other argument. The empty map for bit 0x800000 keeps unknownWire non-null.
        this(localId, (mask & 2) != 0 ? null : memoryId, (mask & 4) != 0 ? "" : zoneName, (mask & 8) != 0 ? 0 : zoneOrder,
                (mask & 0x10) != 0 ? "" : memoryName, (mask & 0x20) != 0 ? 0 : memoryOrder, (mask & 0x40) != 0 ? null : mode,
                (mask & 0x80) != 0 ? null : rxFreq, (mask & 0x100) != 0 ? null : txFreq, (mask & 0x200) != 0 ? PowerLevel.HIGH : priority,
                (mask & 0x400) != 0 ? Bandwidth.WIDE : artworkSize, (mask & 0x800) != 0 ? null : rxSquelch, (mask & 0x1000) != 0 ? null : txSquelch,
                (mask & 0x2000) != 0 ? null : color, (mask & 0x4000) != 0 ? null : timeslot,
                (0x8000 & mask) != 0 ? null : contact, (0x10000 & mask) != 0 ? null : itemKind, (0x20000 & mask) != 0 ? null : network,
                (0x40000 & mask) != 0 ? null : rxContacts, (0x80000 & mask) != 0 ? null : serverIp, (0x100000 & mask) != 0 ? "" : updatedAt,
                (0x200000 & mask) != 0 ? false : synced, (0x400000 & mask) != 0 ? false : deleted,
                (0x800000 & mask) != 0 ? MapsKt.emptyMap() : unknownWire,
                (mask & 0x1000000) != 0 ? null : syncError);
    }

    /**
     * Returns the raw radio_mode wire value when it was not recognised,
     * otherwise the parsed mode's value, or "" when there is none.
     */
    public final String getRadioMode() {
        // An unrecognised raw value outranks the parsed mode, so a rejected mode still reports its
        // original text here.
        String unknown = (String) this.unknownWire.get("radio_mode");
        if (unknown != null) {
            return unknown;
        }
        RadioMode2 mode = this.radioMode;
        // With no stored raw value and a null mode, the result falls through to the empty string.
        String key = mode != null ? mode.label : null;
        return key == null ? "" : key;
    }

    /**
     * Re-parses the enum fields from raw wire strings. Unrecognised values
     * are kept verbatim in unknownWire.
     */
    public final MemoryEntry withParsedFields(String radioModeText, String powerText, String bandwidthText, String contactTypeText) {
        RadioMode2 resolvedMode = null;
        PowerLevel resolvedPower = null;
        Bandwidth resolvedBandwidth = null;
        ContactType resolvedContactType = null;
        // Insertion order is kept, so entries appear as radio_mode, power, bandwidth,
        // contact_type.
        LinkedHashMap<String, String> unparsed = new LinkedHashMap<>();

        // For mode and contact type, empty text counts as missing: the field stays null and gets
        // no unknownWire entry. Power and bandwidth are skipped only when null, so empty text
        // still goes to their lookups.
        String radioModeValue = radioModeText != null && radioModeText.length() != 0 ? radioModeText : null;
        if (radioModeValue != null) {
            resolvedMode = ModeLookup.findByName(radioModeValue);
            if (resolvedMode == null) {
                // The mode itself stays null here, and gmrs on the rebuilt entry will be false.
                unparsed.put("radio_mode", radioModeValue);
            }
        }
        if (powerText != null) {
            resolvedPower = TileLoader.findProtocolType(powerText);
            if (resolvedPower == null) {
                unparsed.put("power", powerText);
            }
        }
        if (bandwidthText != null) {
            resolvedBandwidth = RadioUtils2.bandwidthOf(bandwidthText);
            if (resolvedBandwidth == null) {
                unparsed.put("bandwidth", bandwidthText);
            }
        }
        String contactTypeValue = contactTypeText != null && contactTypeText.length() != 0 ? contactTypeText : null;
        if (contactTypeValue != null) {
            resolvedContactType = RadioUtils2.contactTypeOf(contactTypeValue);
            if (resolvedContactType == null) {
                unparsed.put("contact_type", contactTypeValue);
            }
        }

        // The new unknown values replace the previous ones.
        Map newUnknownWire = MapsKt.toMap(unparsed);
        // Mask 25098687 keeps the source's localId, zoneName, zoneOrder, memoryOrder, updatedAt,
        // synced and deleted, so the null, zero and false arguments here are ignored. It takes the
        // new mode, power, bandwidth, contact type and unknownWire. Unresolved power and bandwidth
        // fall back to HIGH and WIDE, which keeps them non-null as hashCode requires.
        return copy(
            this, null, null, 0, 0,
            resolvedMode,
            resolvedPower == null ? PowerLevel.HIGH : resolvedPower,
            resolvedBandwidth == null ? Bandwidth.WIDE : resolvedBandwidth,
            resolvedContactType,
            null, false, newUnknownWire,
            25098687);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemoryEntry)) {
            return false;
        }
        MemoryEntry master = (MemoryEntry) obj;
        if (!Errors.areEqual(this.localId, master.localId)) {
            return false;
        }
        if (!Errors.areEqual(this.memoryId, master.memoryId)) {
            return false;
        }
        if (!Errors.areEqual(this.zoneName, master.zoneName)) {
            return false;
        }
        if (this.zoneOrder != master.zoneOrder) {
            return false;
        }
        if (!Errors.areEqual(this.memoryName, master.memoryName)) {
            return false;
        }
        if (this.memoryOrder != master.memoryOrder) {
            return false;
        }
        if (this.radioMode != master.radioMode) {
            return false;
        }
        if (!Errors.areEqual(this.rxFreq, master.rxFreq)) {
            return false;
        }
        if (!Errors.areEqual(this.txFreq, master.txFreq)) {
            return false;
        }
        if (this.power != master.power) {
            return false;
        }
        if (this.bandwidth != master.bandwidth) {
            return false;
        }
        if (!Errors.areEqual(this.rxSquelch, master.rxSquelch)) {
            return false;
        }
        if (!Errors.areEqual(this.txSquelch, master.txSquelch)) {
            return false;
        }
        if (!Errors.areEqual(this.color, master.color)) {
            return false;
        }
        if (!Errors.areEqual(this.timeslot, master.timeslot)) {
            return false;
        }
        if (!Errors.areEqual(this.contact, master.contact)) {
            return false;
        }
        if (this.contactType != master.contactType) {
            return false;
        }
        if (!Errors.areEqual(this.network, master.network)) {
            return false;
        }
        if (!Errors.areEqual(this.rxContacts, master.rxContacts)) {
            return false;
        }
        if (!Errors.areEqual(this.serverIp, master.serverIp)) {
            return false;
        }
        if (!Errors.areEqual(this.updatedAt, master.updatedAt)) {
            return false;
        }
        if (this.synced != master.synced) {
            return false;
        }
        if (this.deleted != master.deleted) {
            return false;
        }
        return Errors.areEqual(this.unknownWire, master.unknownWire)
            && Errors.areEqual(this.syncError, master.syncError);
    }

    @Override
    public final int hashCode() {
        int result = this.localId.hashCode() * 31;
        Integer memoryId = this.memoryId;
        int hashCode = MixUtils.hashString((result + (memoryId == null ? 0 : memoryId.hashCode())) * 31, 31, this.zoneName);
        int hashCode2 = MixUtils.hashString(MixUtils.hashInt(this.zoneOrder, hashCode, 31), 31, this.memoryName);
        int hashCode3 = MixUtils.hashInt(this.memoryOrder, hashCode2, 31);
        RadioMode2 mode = this.radioMode;
        int hashCode4 = (hashCode3 + (mode == null ? 0 : mode.hashCode())) * 31;
        Double rxFreq = this.rxFreq;
        int hashCode5 = (hashCode4 + (rxFreq == null ? 0 : rxFreq.hashCode())) * 31;
        Double txFreq = this.txFreq;
        int hashCode6 = (hashCode5 + (txFreq == null ? 0 : txFreq.hashCode())) * 31;
        int hashCode7 = (this.power.hashCode() + hashCode6) * 31;
        int hashCode8 = (this.bandwidth.hashCode() + hashCode7) * 31;
        String rxSquelch = this.rxSquelch;
        int hashCode9 = (hashCode8 + (rxSquelch == null ? 0 : rxSquelch.hashCode())) * 31;
        String txSquelch = this.txSquelch;
        int hashCode10 = (hashCode9 + (txSquelch == null ? 0 : txSquelch.hashCode())) * 31;
        Integer color = this.color;
        int hashCode11 = (hashCode10 + (color == null ? 0 : color.hashCode())) * 31;
        Integer timeslot = this.timeslot;
        int hashCode12 = (hashCode11 + (timeslot == null ? 0 : timeslot.hashCode())) * 31;
        Integer contact = this.contact;
        int hashCode13 = (hashCode12 + (contact == null ? 0 : contact.hashCode())) * 31;
        ContactType itemKind = this.contactType;
        int hashCode14 = (hashCode13 + (itemKind == null ? 0 : itemKind.hashCode())) * 31;
        String network = this.network;
        int hashCode15 = (hashCode14 + (network == null ? 0 : network.hashCode())) * 31;
        List list = this.rxContacts;
        int hashCode16 = (hashCode15 + (list == null ? 0 : list.hashCode())) * 31;
        String serverIp = this.serverIp;
        int hashCode17 = (this.unknownWire.hashCode() + MixUtils.hashBoolean(MixUtils.hashBoolean(MixUtils.hashString((hashCode16 + (serverIp == null ? 0 : serverIp.hashCode())) * 31, 31, this.updatedAt), 31, this.synced), 31, this.deleted)) * 31;
        String syncError = this.syncError;
        return hashCode17 + (syncError != null ? syncError.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MemoryEntry(localId=");
        sb.append(this.localId);
        sb.append(", memoryId=");
        sb.append(this.memoryId);
        sb.append(", zoneName=");
        sb.append(this.zoneName);
        sb.append(", zoneOrder=");
        sb.append(this.zoneOrder);
        sb.append(", memoryName=");
        sb.append(this.memoryName);
        sb.append(", memoryOrder=");
        sb.append(this.memoryOrder);
        sb.append(", radioMode=");
        sb.append(this.radioMode);
        sb.append(", rxFreq=");
        sb.append(this.rxFreq);
        sb.append(", txFreq=");
        sb.append(this.txFreq);
        sb.append(", power=");
        sb.append(this.power);
        sb.append(", bandwidth=");
        sb.append(this.bandwidth);
        sb.append(", rxSquelch=");
        sb.append(this.rxSquelch);
        sb.append(", txSquelch=");
        sb.append(this.txSquelch);
        sb.append(", color=");
        sb.append(this.color);
        sb.append(", timeslot=");
        sb.append(this.timeslot);
        sb.append(", contact=");
        sb.append(this.contact);
        sb.append(", contactType=");
        sb.append(this.contactType);
        sb.append(", network=");
        sb.append(this.network);
        sb.append(", rxContacts=");
        sb.append(this.rxContacts);
        sb.append(", serverIp=");
        sb.append(this.serverIp);
        sb.append(", updatedAt=");
        sb.append(this.updatedAt);
        sb.append(", synced=");
        sb.append(this.synced);
        sb.append(", deleted=");
        sb.append(this.deleted);
        sb.append(", unknownWire=");
        sb.append(this.unknownWire);
        sb.append(", syncError=");
        return MixUtils.appendPair(this.syncError, ")", sb);
    }

    // Bits set in mask keep the source entry's value instead of the argument; fields without an argument are always copied.
    public static MemoryEntry copy(MemoryEntry t, String localId, String zoneName, int zoneOrder,
            int memoryOrder, RadioMode2 mode, PowerLevel priority,
            Bandwidth artworkSize, ContactType itemKind, String updatedAt, boolean deleted, Map unknownWire, int mask) {
        // Only bits 0x1, 0x4, 0x8, 0x20, 0x40, 0x200, 0x400, 0x10000, 0x100000, 0x200000, 0x400000
        // and 0x800000 are tested; other bits have no effect.
        String localId2 = (mask & 1) != 0 ? t.localId : localId;
        Integer memoryId = t.memoryId;
        String zoneName2 = (mask & 4) != 0 ? t.zoneName : zoneName;
        int zoneOrder2 = (mask & 8) != 0 ? t.zoneOrder : zoneOrder;
        String memoryName = t.memoryName;
        int memoryOrder2 = (mask & 32) != 0 ? t.memoryOrder : memoryOrder;
        RadioMode2 radioMode = (mask & 64) != 0 ? t.radioMode : mode;
        Double rxFreq = t.rxFreq;
        Double txFreq = t.txFreq;
        PowerLevel resolvedPower = (mask & 512) != 0 ? t.power : priority;
        Bandwidth resolvedBandwidth = (mask & 1024) != 0 ? t.bandwidth : artworkSize;
        String rxSquelch = t.rxSquelch;
        String txSquelch = t.txSquelch;
        Integer color = t.color;
        Integer timeslot = t.timeslot;
        Integer contact = t.contact;
        ContactType resolvedContactType = (mask & 65536) != 0 ? t.contactType : itemKind;
        String network = t.network;
        // The list reference is carried over, so source and copy share the same rxContacts object.
        List rxContacts = t.rxContacts;
        String serverIp = t.serverIp;
        String updatedAt2 = (mask & 1048576) != 0 ? t.updatedAt : updatedAt;
        // Without bit 0x200000 the copy is always unsynced, whatever the source held.
        boolean synced = (mask & 2097152) != 0 ? t.synced : false;
        boolean deleted2 = (mask & 4194304) != 0 ? t.deleted : deleted;
        Map unknownWire2 = (mask & 8388608) != 0 ? t.unknownWire : unknownWire;
        String syncError = t.syncError;

        // Building through the primary constructor recomputes gmrs from the chosen mode and the
        // copied rxFreq.
        return new MemoryEntry(localId2, memoryId, zoneName2, zoneOrder2, memoryName, memoryOrder2, radioMode, rxFreq, txFreq, resolvedPower, resolvedBandwidth, rxSquelch, txSquelch, color, timeslot, contact, resolvedContactType, network, rxContacts, serverIp, updatedAt2, synced, deleted2, unknownWire2, syncError);
    }
}
