/*
 * Immutable value holding six integer calibration settings (power, two analog deviations, two
 * CTCSS gains and a digital modulation gain), compared field by field and hashed from the same six
 * fields, so equal instances always hash alike.
 */
package unnamed;

public final class CalibrationValues {

    public final int apcPower;

    public final int analogDeviation1;

    public final int analogDeviation2;

    public final int ctcssGain1;

    public final int ctcssGain2;

    public final int digitalModGain;

    /**
     * Parameters map in order: deviation1 and deviation2 to the analog deviations, ctcss1 and
     * ctcss2 to the CTCSS gains, and dmrMod to digitalModGain.
     */
    public CalibrationValues(int apcPower, int deviation1, int deviation2, int ctcss1, int ctcss2, int dmrMod) {
        this.apcPower = apcPower;
        this.analogDeviation1 = deviation1;
        this.analogDeviation2 = deviation2;
        this.ctcssGain1 = ctcss1;
        this.ctcssGain2 = ctcss2;
        this.digitalModGain = dmrMod;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CalibrationValues)) return false;
        CalibrationValues cal = (CalibrationValues) other;
        if (this.apcPower != cal.apcPower) return false;
        if (this.analogDeviation1 != cal.analogDeviation1) return false;
        if (this.analogDeviation2 != cal.analogDeviation2) return false;
        if (this.ctcssGain1 != cal.ctcssGain1) return false;
        if (this.ctcssGain2 != cal.ctcssGain2) return false;
        return this.digitalModGain == cal.digitalModGain;
    }

    /**
     * Starts from apcPower times 31, passes the running hash and the multiplier 31 through
     * MixUtils.hashInt for each of the four middle fields, then adds digitalModGain with no
     * multiplier.
     */
    @Override
    public int hashCode() {
        int hash = Integer.hashCode(this.apcPower) * 31;
        hash = MixUtils.hashInt(this.analogDeviation1, hash, 31);
        hash = MixUtils.hashInt(this.analogDeviation2, hash, 31);
        hash = MixUtils.hashInt(this.ctcssGain1, hash, 31);
        hash = MixUtils.hashInt(this.ctcssGain2, hash, 31);
        return hash + Integer.hashCode(this.digitalModGain);
    }

    @Override
    public String toString() {
        return "CalValues(apcPower=" + this.apcPower + ", analogDeviation1=" + this.analogDeviation1 + ", analogDeviation2=" + this.analogDeviation2 + ", ctcssGain1=" + this.ctcssGain1 + ", ctcssGain2=" + this.ctcssGain2 + ", digitalModGain=" + this.digitalModGain + ")";
    }
}
