/*
 * Holds one radio channel's settings, checks them against fixed ranges, and packs them into a
 * little-endian binary record. validate() runs every field check through static helpers, which
 * throw IllegalArgumentException with a message naming the field. payload() validates first,
 * including its own arguments, then writes the 163-byte digital layout or the 19-byte analog
 * layout; analog-only fields go only into the analog record, and DMR-only fields only into the
 * digital one.
 */
package com.ralvenex.cj1radioham;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/** One validated radio channel. A payload is the 163-byte DMR or 19-byte analog record. */
public final class FieldChannel {
    public String id = UUID.randomUUID().toString();
    public String name = "New channel";
    public String zone = "Local";
    public long rxHz = 446006250L;
    public long txHz = 446006250L;
    public boolean digital = true;
    public boolean receiveOnly = true;
    public boolean highPower = false;
    public boolean wide = false;
    public boolean monitor = false;
    public int colorCode = 1;
    public int rxSlot = 1;
    public int txSlot = 1;
    public int contactId = 9;
    public int callType = 1;
    public int squelch = 5;
    public int rxToneType = 0;
    public int rxToneIndex = 0;
    public int txToneType = 0;
    public int txToneIndex = 0;
    public int[] receiveGroups = {9};

    public void validate() {
        if (id == null || id.trim().isEmpty()) fail("FieldChannel ID is required");
        // The blank test trims but the 80-character limit counts the untrimmed length.
        if (name == null || name.trim().isEmpty() || name.length() > 80) fail("Name must be 1–80 characters");
        if (zone == null || zone.trim().isEmpty() || zone.length() > 80) fail("Zone must be 1–80 characters");
        frequency(rxHz); frequency(txHz);
        range(colorCode, 0, 15, "Color code"); range(rxSlot, 1, 2, "RX slot"); range(txSlot, 1, 2, "TX slot");
        contact(contactId, callType);
        range(squelch, 0, 9, "Squelch");
        tone(rxToneType, rxToneIndex); tone(txToneType, txToneIndex);
        // Null or more than 32 groups fail; an empty array passes.
        if (receiveGroups == null || receiveGroups.length > 32) fail("At most 32 receive groups");
        for (int group : receiveGroups) range(group, 1, 16776415, "Receive group ID");
    }
    public static void frequency(long hz) { if (hz < 136_000_000L || hz > 520_000_000L) fail("Frequency must be 136.0000–520.0000 MHz"); }
    /**
     * Call type 2 needs an ID in 0xFFFFF0–0xFFFFFF; types 0 and 1 need 1–16776415.
     */
    public static void contact(int id, int type) { range(type, 0, 2, "Call type"); if (type != 2) range(id, 1, 16776415, "DMR ID"); else range(id, 0xFFFFF0, 0xFFFFFF, "All-call ID"); }
    public static void range(int value, int min, int max, String label) { if (value < min || value > max) fail(label + " must be " + min + "–" + max); }
    /**
     * Tone type 0 allows only index 0, type 1 allows 0–50, and types 2 and 3 allow 0–82.
     */
    private static void tone(int type, int index) { range(type, 0, 3, "Tone type"); range(index, 0, type == 1 ? 50 : type >= 2 ? 82 : 0, "Tone index"); }
    private static void fail(String message) { throw new IllegalArgumentException(message); }

    public byte[] payload(int localDmr, int volume, int micGain) {
        validate(); range(localDmr, 1, 16776415, "Local DMR ID"); range(volume, 1, 9, "Volume"); range(micGain, 0, 5, "Mic gain");
        // Digital: 8 frequency bytes, 4 local ID, 128 for 32 groups, 4 contact, 7 single bytes, 8
        // zeros, 4 trailing bytes = 163. Analog: 8 + 11 single bytes = 19.
        ByteBuffer buffer = ByteBuffer.allocate(digital ? 163 : 19).order(ByteOrder.LITTLE_ENDIAN);
        // Validated frequencies are at most 520,000,000, well under the int maximum, so the cast
        // keeps the value.
        buffer.putInt((int) rxHz).putInt((int) txHz);
        if (digital) {
            buffer.putInt(localDmr);
            // Always 32 slots; unused ones are zero-filled.
            for (int i = 0; i < 32; i++) buffer.putInt(i < receiveGroups.length ? receiveGroups[i] : 0);
            buffer.putInt(contactId).put((byte) callType).put(highPower ? (byte) 1 : (byte) 0).put((byte) colorCode);
            // Slots are stored 0-based, and the split byte is 4 whenever RX and TX differ.
            buffer.put((byte) (rxSlot - 1)).put((byte) (txSlot - 1)).put((byte) (rxHz != txHz ? 4 : 0)).put((byte) 2);
            buffer.put(new byte[8]).put((byte) 1).put((byte) volume).put((byte) micGain).put((byte) 2);
        } else {
            buffer.put(wide ? (byte) 1 : (byte) 0).put(highPower ? (byte) 1 : (byte) 0).put((byte) squelch);
            buffer.put((byte) rxToneType).put((byte) rxToneIndex).put((byte) txToneType).put((byte) txToneIndex);
            // The monitor byte is 1 when on and 2 when off.
            buffer.put((byte) 2).put((byte) volume).put((byte) (monitor ? 1 : 2)).put((byte) 2);
        }
        return buffer.array();
    }
}
