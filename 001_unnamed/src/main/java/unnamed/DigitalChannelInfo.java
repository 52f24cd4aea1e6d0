/*
 * Holds one digital channel's settings in immutable fields and checks them while the object is
 * built. Both frequencies go to BandValidator.checkBand first, then the color codes, timeslot,
 * contact type and power are range-checked in that order. equals, hashCode and toString all use
 * the same eight fields, so two channels built from equal values compare equal and hash alike.
 */
package unnamed;

public final class DigitalChannelInfo {
    public final long rxFrequencyHz;
    public final long txFrequencyHz;
    public final int txContact;
    public final byte contactType;
    public final int power;
    public final int txColorCode;
    public final int rxColorCode;
    public final int timeslot;

    public DigitalChannelInfo(long rxFrequencyHz, long txFrequencyHz, int txContact, int contactType, int power,
            int txColorCode, int rxColorCode, int timeslot) {
        this.rxFrequencyHz = rxFrequencyHz;
        this.txFrequencyHz = txFrequencyHz;
        this.txContact = txContact;
        // The byte cast keeps only the low 8 bits, but the check below tests the int parameter. So
        // 258 is stored as 2 and is still rejected as outside 0-2.
        this.contactType = (byte) contactType;
        this.power = power;
        this.txColorCode = txColorCode;
        this.rxColorCode = rxColorCode;
        this.timeslot = timeslot;
        // Fields are set before the checks. Only the first rule that fails is reported through
        // Errors.fail.
        BandValidator.checkBand(rxFrequencyHz, "RX");
        BandValidator.checkBand(txFrequencyHz, "TX");
        if (txColorCode < 0 || txColorCode >= 16) {
            Errors.fail("TX color code must be 0-15");
        } else if (rxColorCode < 0 || rxColorCode >= 16) {
            Errors.fail("RX color code must be 0-15");
        } else if (1 > timeslot || timeslot >= 3) {
            Errors.fail("Timeslot must be 1 or 2");
        } else if (contactType < 0 || contactType >= 3) {
            Errors.fail("Contact type must be 0-2");
        } else if (power < 0 || power >= 2) {
            Errors.fail("Power must be 0 (low) or 1 (high)");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DigitalChannelInfo)) {
            return false;
        }
        DigitalChannelInfo digitalChannelInfo = (DigitalChannelInfo) obj;
        return this.rxFrequencyHz == digitalChannelInfo.rxFrequencyHz && this.txFrequencyHz == digitalChannelInfo.txFrequencyHz && this.txContact == digitalChannelInfo.txContact && this.contactType == digitalChannelInfo.contactType && this.power == digitalChannelInfo.power && this.txColorCode == digitalChannelInfo.txColorCode && this.rxColorCode == digitalChannelInfo.rxColorCode && this.timeslot == digitalChannelInfo.timeslot;
    }

    @Override
    public final int hashCode() {
        // Starts from the RX frequency hash times 31 and folds each later field in through
        // MixUtils with multiplier 31. The timeslot hash is added last with no multiplier. Every
        // field that equals compares is included.
        int result = Long.hashCode(this.rxFrequencyHz) * 31;
        int withTx = MixUtils.hashLong(this.txFrequencyHz, result, 31);
        int withContact = MixUtils.hashInt(this.txContact, withTx, 31);
        int withContactType = MixUtils.hashInt(this.contactType, withContact, 31);
        int withPower = MixUtils.hashInt(this.power, withContactType, 31);
        int withTxColor = MixUtils.hashInt(this.txColorCode, withPower, 31);
        int withRxColor = MixUtils.hashInt(this.rxColorCode, withTxColor, 31);
        return Integer.hashCode(this.timeslot) + withRxColor;
    }

    @Override
    public final String toString() {
        return "DigitalChannelInfo(rxFrequencyHz=" + this.rxFrequencyHz + ", txFrequencyHz=" + this.txFrequencyHz + ", txContact=" + this.txContact + ", contactType=" + ((int) this.contactType) + ", power=" + this.power + ", txColorCode=" + this.txColorCode + ", rxColorCode=" + this.rxColorCode + ", timeslot=" + this.timeslot + ")";
    }
}
