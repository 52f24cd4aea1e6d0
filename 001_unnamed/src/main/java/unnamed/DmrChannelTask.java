package unnamed;

/**
 * The two steps of programming a DMR channel into the Runbo module (RunboRfController.loadItems).
 * Kind 0 builds the payload of command 0x02 from the channel; kind 1 runs after the module
 * accepted it and, like the FM channel's step, needs nothing beyond the driver.
 *
 * The 17-byte layout follows RunboRadioDriver.programDefaultChannel, the only 0x02 payload in the
 * tree: RX frequency in bytes 0-3 and TX in 4-7 (big-endian), then 8 RX color code, 9 TX color
 * code, 10 timeslot, 11-14 the contact in BCD, 15 contact type, 16 power. Which of the fixed
 * values there is which field is read from their defaults (color code 1, slot 1, talkgroup 9,
 * group call, low power): a guess where the tree gives no names.
 */
public final class DmrChannelTask implements Transform {
    public final DigitalChannelInfo channel;
    public final byte kind;

    public DmrChannelTask(DigitalChannelInfo channel, byte kind) {
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object driver) {
        ((RunboRadioDriver) driver).getClass();
        if (this.kind != 0) {
            return RadioUtils2.UNIT;
        }
        DigitalChannelInfo channel = this.channel;
        byte[] payload = new byte[17];
        System.arraycopy(RunboRadioDriver.longToBytes(channel.rxFrequencyHz), 0, payload, 0, 4);
        System.arraycopy(RunboRadioDriver.longToBytes(channel.txFrequencyHz), 0, payload, 4, 4);
        payload[8] = (byte) channel.rxColorCode;
        payload[9] = (byte) channel.txColorCode;
        payload[10] = (byte) channel.timeslot;
        System.arraycopy(ThemeResolver.toBcd(channel.txContact), 0, payload, 11, 4);
        payload[15] = channel.contactType;
        payload[16] = (byte) channel.power;
        return payload;
    }
}
