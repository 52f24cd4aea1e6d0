/*
 * Holds one analog channel's settings as an immutable value and rejects out-of-range settings when
 * it is built. The constructor stores every field, runs the band check on both frequencies, then
 * checks the numeric settings in a fixed order, so the first failing one names the error. equals
 * and hashCode cover the same ten fields, so two instances with identical settings compare equal
 * and hash alike.
 */
package unnamed;

public final class AnalogChannelInfo {
   public final int bandwidth;
   public final boolean isReceiveOnly;
   public final int power;
   public final int rxToneCode;
   public final long rxFrequencyHz;
   public final int rxToneType;
   public final int squelch;
   public final int txToneCode;
   public final long txFrequencyHz;
   public final int txToneType;

   public AnalogChannelInfo(int power, int squelch, int rxToneType, int rxToneCode, int txToneType, int txToneCode, int bandwidth, long rxFrequencyHz, long txFrequencyHz, boolean isReceiveOnly) {
      // Starts at 1 and is cleared only when the channel may transmit or its TX frequency equals
      // its RX frequency; e.g. a receive-only channel with RX 145500000 and TX 145600000 keeps 1
      // and fails.
      int simplexViolation = 1;
      this.rxFrequencyHz = rxFrequencyHz;
      this.txFrequencyHz = txFrequencyHz;
      this.power = power;
      this.squelch = squelch;
      this.rxToneType = rxToneType;
      this.rxToneCode = rxToneCode;
      this.txToneType = txToneType;
      this.txToneCode = txToneCode;
      this.bandwidth = bandwidth;
      this.isReceiveOnly = isReceiveOnly;
      BandValidator.checkBand(rxFrequencyHz, "RX");
      BandValidator.checkBand(txFrequencyHz, "TX");
      // Accepted ranges are power 0-1, squelch 0-9, both tone types 0-3 and bandwidth 0-1; the
      // tone codes take any int.
      if (power < 0 || power >= 2) {
         Errors.illegalArgument("Power must be 0 (low) or 1 (high)");
         throw null;
      } else if (squelch < 0 || squelch >= 10) {
         Errors.illegalArgument("Squelch must be 0-9");
         throw null;
      } else if (rxToneType < 0 || rxToneType >= 4) {
         Errors.illegalArgument("RX tone type must be 0-3");
         throw null;
      } else if (txToneType >= 0 && txToneType < 4) {
         if (bandwidth < 0 || bandwidth >= 2) {
            Errors.illegalArgument("Bandwidth must be 0 (narrow) or 1 (wide)");
            throw null;
         } else if (!isReceiveOnly || txFrequencyHz == rxFrequencyHz) {
            simplexViolation = 0;
         }

         if (simplexViolation != 0) {
            Errors.illegalArgument("A receive-only channel is simplex on its RX");
            throw null;
         }
      } else {
         Errors.illegalArgument("TX tone type must be 0-3");
         throw null;
      }
   }

   @Override
   public final String toString() {
      return "AnalogChannelInfo(rxFrequencyHz=" + this.rxFrequencyHz + ", txFrequencyHz=" + this.txFrequencyHz + ", power=" + this.power + ", squelch=" + this.squelch + ", rxToneType=" + this.rxToneType + ", rxToneCode=" + this.rxToneCode + ", txToneType=" + this.txToneType + ", txToneCode=" + this.txToneCode + ", bandwidth=" + this.bandwidth + ", isReceiveOnly=" + this.isReceiveOnly + ")";
   }

   @Override
   public final int hashCode() {
      // Starts from the RX frequency hash times 31 and folds in each later field through MixUtils
      // with multiplier 31; the receive-only flag is added last without another multiply.
      int hash = Long.hashCode(this.rxFrequencyHz) * 31;
      hash = MixUtils.hashLong(this.txFrequencyHz, hash, 31);
      hash = MixUtils.hashInt(this.power, hash, 31);
      hash = MixUtils.hashInt(this.squelch, hash, 31);
      hash = MixUtils.hashInt(this.rxToneType, hash, 31);
      hash = MixUtils.hashInt(this.rxToneCode, hash, 31);
      hash = MixUtils.hashInt(this.txToneType, hash, 31);
      hash = MixUtils.hashInt(this.txToneCode, hash, 31);
      hash = MixUtils.hashInt(this.bandwidth, hash, 31);
      return Boolean.hashCode(this.isReceiveOnly) + hash;
   }

   @Override
   public final boolean equals(Object o) {
      // Compares the same ten fields as hashCode, RX frequency first, and returns false at the
      // first difference.
      if (this == o) {
         return true;
      } else if (!(o instanceof AnalogChannelInfo)) {
         return false;
      } else {
         AnalogChannelInfo other = (AnalogChannelInfo) o;
         if (this.rxFrequencyHz != other.rxFrequencyHz) {
            return false;
         } else if (this.txFrequencyHz != other.txFrequencyHz) {
            return false;
         } else if (this.power != other.power) {
            return false;
         } else if (this.squelch != other.squelch) {
            return false;
         } else if (this.rxToneType != other.rxToneType) {
            return false;
         } else if (this.rxToneCode != other.rxToneCode) {
            return false;
         } else if (this.txToneType != other.txToneType) {
            return false;
         } else if (this.txToneCode != other.txToneCode) {
            return false;
         } else if (this.bandwidth != other.bandwidth) {
            return false;
         } else {
            return this.isReceiveOnly == other.isReceiveOnly;
         }
      }
   }
}
