/*
 * Holds one transmitter's uplink and downlink frequency ranges in hertz, its modes and its signal
 * settings as an immutable value, and derives display and classification answers from them. Band
 * answers come from BandLabels.labelFor on the low edges of the ranges. Mode checks compare an
 * upper-cased mode against fixed sets. equals and hashCode cover every instance field, and the
 * static bands and vhfUhfBands tables are built in the static block at the end.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Transmitter {
	// Sideband and CW mode names.
	public static final Set voiceModes = CollectionUtils.setOf("SSB", "CW", "USB", "LSB");

	/**
	 * Lower edge of the downlink range in hertz, or null when unknown; isRanged treats a value
	 * equal to downlinkHighHz as a single frequency.
	 */
	public final Long downlinkLowHz;

	/**
	 * Returns the band label for the downlink's low edge, or the frequency in megahertz to one
	 * decimal when no label is found, or "?" when the downlink is unknown. Example without a
	 * label: 137,125,000 Hz becomes 137.125 and is shown as "137.1 MHz".
	 */
	public final String getDownlinkLabel() {
		Long hz = downlinkLowHz;
		if (hz != null) {
			long frequencyHz = hz;
			final String label = BandLabels.labelFor(hz);
			if (label != null) {
				return label;
			} else {
				Object[] f = new Object[1];
				f[0] = frequencyHz / 1_000_000.0;
				// Locale.US keeps the decimal separator a dot whatever the device locale.
				return String.format(Locale.US, "%.1f MHz", Arrays.copyOf(f, 1));
			}
		} else {
			return "?";
		}
	}

	/**
	 * True when either the downlink or the uplink low edge falls under a band label.
	 */
	public final boolean isInAmateurBand() {
		return BandLabels.labelFor(downlinkLowHz) != null || BandLabels.labelFor(uplinkLowHz) != null;
	}

	/**
	 * True only when both downlink edges are known and differ; a missing edge counts as not
	 * ranged.
	 */
	public final boolean isRanged() {
		Long downlink = downlinkLowHz;
		Long downlinkHigh = downlinkHighHz;

		return downlink != null && downlinkHigh != null && !RadioHelpers.safeEquals(downlink, downlinkHigh);
	}

	/**
	 * Checks the downlink label first, then the uplink label, against the 2m and 70cm names.
	 */
	public final boolean isVhfOrUhf() {
		return ListUtils.contains(vhfUhfBands, BandLabels.labelFor(downlinkLowHz))
			|| ListUtils.contains(vhfUhfBands, BandLabels.labelFor(uplinkLowHz));
	}

	public final String description;
	/**
	 * Frequency edges are boxed so that a missing value is null rather than zero.
	 */
	public final Long uplinkLowHz;
	public final Long uplinkHighHz;
	public final Long downlinkHighHz;
	public final String mode;
	public final String uplinkMode;
	public final boolean isInverted;
	public final Integer baudRate;
	public final Double plToneHz;
	public final boolean isActive;

	public Transmitter(String description, Long uplinkLowHz, Long uplinkHighHz,
					   Long downlinkLowHz, Long downlinkHighHz, String mode, String uplinkMode,
					   boolean isInverted, Integer baudRate, Double plToneHz, boolean isActive) {
		this.description = description;
		this.uplinkLowHz = uplinkLowHz;
		this.uplinkHighHz = uplinkHighHz;
		this.downlinkLowHz = downlinkLowHz;
		this.downlinkHighHz = downlinkHighHz;
		this.mode = mode;
		this.uplinkMode = uplinkMode;
		this.isInverted = isInverted;
		this.baudRate = baudRate;
		this.plToneHz = plToneHz;
		this.isActive = isActive;
	}

	/**
	 * Upper-cases with Locale.ROOT so that "fm" and "Fm" match and the result does not depend on
	 * the device language; a null mode reaches safeEquals as null.
	 */
	public final boolean isFm() {
		String mode = this.mode;
		String upper = null;
		if (mode != null) {
			upper = mode.toUpperCase(Locale.ROOT);
		}
		return RadioHelpers.safeEquals(upper, "FM");
	}

	// Downlink modes that carry pictures.
	public static final Set IMAGING_MODES = CollectionUtils.setOf("SSTV", "APT", "LRPT");

	public final boolean isActive() {
		return isActive;
	}

	// A sideband or CW downlink, as linear transponders and their beacons use.
	public final boolean isBeacon() {
		// Uses the same Locale.ROOT upper-casing as isFm, so a lowercase "usb" counts; a null mode
		// gives false.
		return mode != null && voiceModes.contains(mode.toUpperCase(Locale.ROOT));
	}

	/**
	 * Delegates to isFm, so only an FM mode counts as voice here.
	 */
	public final boolean isVoice() {
		return isFm();
	}

	/**
	 * Matches case-insensitively against IMAGING_MODES; a null mode gives false.
	 */
	public final boolean isImaging() {
		return mode != null && IMAGING_MODES.contains(mode.toUpperCase(Locale.ROOT));
	}

	/**
	 * Label and frequency-range pairs from 10m to 3cm, in rising frequency.
	 */
	public static final List bands;

	/**
	 * Band labels that isVhfOrUhf accepts.
	 */
	public static final Set vhfUhfBands;

	/**
	 * Compares all eleven fields in constructor order and returns at the first difference; only
	 * another Transmitter can be equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof Transmitter) ) {
			return false;
		} else {
			Transmitter transmitter = (Transmitter) obj;
			Object one = description;
			Object two = transmitter.description;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			one = uplinkLowHz;
			two = transmitter.uplinkLowHz;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			one = uplinkHighHz;
			two = transmitter.uplinkHighHz;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			one = downlinkLowHz;
			two = transmitter.downlinkLowHz;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			one = downlinkHighHz;
			two = transmitter.downlinkHighHz;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			one = mode;
			two = transmitter.mode;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			one = uplinkMode;
			two = transmitter.uplinkMode;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			boolean inverted = isInverted;

			if (inverted != transmitter.isInverted) {
				return false;
			}
			one = baudRate;
			two = transmitter.baudRate;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			one = plToneHz;
			two = transmitter.plToneHz;

			if (!RadioHelpers.safeEquals(one, two)) {
				return false;
			}
			return isActive == transmitter.isActive;
		}
	}

	/**
	 * Folds the same eleven fields, in the same order as equals, multiplying by 31 between steps;
	 * a null field contributes 0, and int overflow simply wraps.
	 */
	public int hashCode() {
		int result = this.description == null ? 0 : this.description.hashCode();
		result = ((int)result ) * 31;

		Long longField = uplinkLowHz;
		int fieldHash;
		if (longField == null) {
			fieldHash = 0;
		} else {
			fieldHash = longField.hashCode();
		}

		result = (int)(result + fieldHash) * 31;
		longField = uplinkHighHz;
		if (longField == null) {
			fieldHash = 0;
		} else {
			fieldHash = longField.hashCode();
		}

		result = (int)(result + fieldHash) * 31;
		longField = downlinkLowHz;
		if (longField == null) {
			fieldHash = 0;
		} else {
			fieldHash = longField.hashCode();
		}

		result = (int)(result + fieldHash) * 31;
		longField = downlinkHighHz;
		if (longField == null) {
			fieldHash = 0;
		} else {
			fieldHash = longField.hashCode();
		}

		result = (((result + fieldHash) * 31) + (mode == null ? 0 : mode.hashCode())) * 31;

		String stringField = uplinkMode;
		if (stringField == null) {
			fieldHash = 0;
		} else {
			fieldHash = stringField.hashCode();
		}

		// isInverted is mixed in through MixUtils.hashBoolean rather than the plain
		// multiply-and-add used for the other fields.
		result = MixUtils.hashBoolean((int)(result + fieldHash) * 31, 31, isInverted);
		Integer intField = baudRate;
		if (intField == null) {
			fieldHash = 0;
		} else {
			fieldHash = intField.hashCode();
		}

		result = (int)(result + fieldHash) * 31;
		Double doubleField = plToneHz;
		if (doubleField == null) {
			fieldHash = 0;
		} else {
			fieldHash = doubleField.hashCode();
		}

		result = Boolean.hashCode(isActive) + (result + fieldHash) * 31;
		return (int)result;
	}

	public String toString() {
		return "Transmitter(description=" + description + ", uplinkLowHz=" + uplinkLowHz + ", uplinkHighHz=" + uplinkHighHz + ", downlinkLowHz=" + downlinkLowHz + ", downlinkHighHz=" + downlinkHighHz + ", mode=" + mode + ", uplinkMode=" + uplinkMode + ", isInverted=" + isInverted + ", baudRate=" + baudRate + ", plToneHz=" + plToneHz + ", isActive=" + isActive + ")";
	}

	static {
		// Values above Integer.MAX_VALUE (2,147,483,647) need the L suffix. That is why the ranges
		// from 13cm up are written as long literals, while 23cm's 1,300,000,000 still fits in an
		// int.
		bands = CollectionUtils2.listOf(
			new Pair2("10m", new LongRange(28_000_000, 29_700_000)),
			new Pair2("6m", new LongRange(50_000_000, 54_000_000)),
			new Pair2("2m", new LongRange(144_000_000, 148_000_000)),
			new Pair2("70cm", new LongRange(430_000_000, 440_000_000)),
			new Pair2("23cm", new LongRange(1_240_000_000, 1_300_000_000)),
			new Pair2("13cm", new LongRange(2_300_000_000L, 2_450_000_000L)),
			new Pair2("5cm", new LongRange(5_650_000_000L, 5_925_000_000L)),
			new Pair2("3cm", new LongRange(10_000_000_000L, 10_500_000_000L))
		);
		vhfUhfBands = CollectionUtils.setOf("2m", "70cm");
	}

}
