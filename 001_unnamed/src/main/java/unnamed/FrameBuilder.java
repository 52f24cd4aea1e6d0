/*
 * Builds and sends one channel-programming frame over the radio link. apply takes the link and
 * packs a fixed 163-byte payload from the channel settings, the radio's current audio level and up
 * to 32 contact values. It sends the payload as command 34 and waits for an acknowledgement. Only
 * when the send is acknowledged is this object's slot marked as acknowledged in the radio's
 * channel state, and the acknowledgement result is returned.
 */
package unnamed;

import java.util.List;

public final class FrameBuilder implements Transform {
    /**
     * Contact values for the 32 list slots; any entries past the 32nd are ignored.
     */
    public final List values;
    public final DigitalChannelInfo settings;
    public final RadioHost radio;
    public final int slot;

    public FrameBuilder(List list, DigitalChannelInfo digitalChannelInfo, RadioHost anysecuRadioController, int i) {
        this.values = list;
        this.settings = digitalChannelInfo;
        this.radio = anysecuRadioController;
        this.slot = i;
    }

    /**
     * An empty list is replaced by the transmit contact alone, so slots 0 to 4 all receive
     * txContact. The getClass calls on the link and settings throw if either is null, before
     * anything is packed or sent.
     */
    @Override
    public final Object apply(Object obj) {
        List values = this.values;
        AnysecuLink anysecuLink = (AnysecuLink) obj;
        anysecuLink.getClass();
        if (values.isEmpty()) {
            values = StringUtils2.singletonList(Integer.valueOf(this.settings.txContact));
        }
        int audioLevel = this.radio.audioLevel;
        this.settings.getClass();
        int contactId = this.settings.txContact;
        byte[] bArr = new byte[163];
        // Fields sit 4 bytes apart: receive frequency at 0, transmit frequency at 4, audio level
        // at 8, and contact slot i at 12 + 4*i. Slot 31 therefore lands at 136, and the transmit
        // contact is written again at 140.
        AnysecuLink.putLongLittleEndian(bArr, 0, this.settings.rxFrequencyHz);
        AnysecuLink.putLongLittleEndian(bArr, 4, this.settings.txFrequencyHz);
        AnysecuLink.putLongLittleEndian(bArr, 8, audioLevel);
        // Slots past the list: the first five repeat the default contact, the rest are zero
        for (int i = 0; i < 32; i++) {
            int value;
            if (i < values.size()) {
                Number number = (Number) values.get(i);
                value = number.intValue();
            } else if (i < 5) {
                value = contactId;
            } else {
                value = 0;
            }
            AnysecuLink.putLongLittleEndian(bArr, (i * 4) + 12, value);
        }
        AnysecuLink.putLongLittleEndian(bArr, 140, contactId);
        byte b = this.settings.contactType;
        // Contact type 0 is sent as 2, type 2 as 0, and any other value as 1.
        byte b2 = 1;
        if (b != 0) {
            if (b == 2) {
                b2 = 0;
            }
        } else {
            b2 = 2;
        }
        bArr[144] = b2;
        bArr[145] = (byte) this.settings.power;
        bArr[146] = (byte) this.settings.txColorCode;
        // The timeslot is stored zero-based in both 147 and 148, so timeslot 2 is written as 1.
        byte timeslotByte = (byte) (this.settings.timeslot - 1);
        bArr[148] = timeslotByte;
        bArr[147] = timeslotByte;
        bArr[149] = 0;
        bArr[150] = 2;
        for (int i = 151; i < 159; i++) {
            bArr[i] = 48;
        }
        bArr[159] = 1;
        bArr[160] = 8;
        bArr[161] = 3;
        bArr[162] = 2;
        boolean sendCommandAck = anysecuLink.sendCommandAck((byte) 34, bArr);
        if (sendCommandAck) {
            this.radio.channelState.acknowledge(this.slot);
        }
        return sendCommandAck;
    }
}
