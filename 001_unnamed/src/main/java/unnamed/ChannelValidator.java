package unnamed;

import com.tordavio.radio.R;

import java.util.Arrays;
import java.util.Collections;

/**
 * Checks the memory form before it is saved, first failure only: a mode must be picked; outside IP
 * the RX frequency must parse and a TX frequency, when given, too; DMR needs a talkgroup in
 * MemoryEditor.ID_RANGE and a color code in MemoryEditor.COLOR_CODE_RANGE; IP without Fusion or
 * P25 needs a channel that parseChannel accepts.
 */
public final class ChannelValidator {
    private ChannelValidator() {
    }

    public static ValidationError validate(ChannelSettings form) {
        RadioMode2 mode = form.radioMode;
        if (mode == null) {
            return new ValidationError(R.string.editor_pick_mode, Collections.emptyList());
        }
        if (mode != RadioMode2.IP) {
            if (NumberParser.parseDoubleOrNull(form.rxFreqText) == null) {
                return new ValidationError(R.string.error_frequency_invalid, Collections.emptyList());
            }
            if (form.txFreqText.length() != 0 && NumberParser.parseDoubleOrNull(form.txFreqText) == null) {
                return new ValidationError(R.string.error_invalid_tx, Collections.emptyList());
            }
        }
        if (mode == RadioMode2.DMR) {
            Integer talkgroup = IntParser.toIntOrNull(form.contact);
            IntRange2 ids = MemoryEditor.ID_RANGE;
            if (talkgroup == null || talkgroup < ids.first || talkgroup > ids.last) {
                return new ValidationError(R.string.error_channel_invalid, Collections.emptyList());
            }
            IntRange2 colors = MemoryEditor.COLOR_CODE_RANGE;
            if (form.color < colors.first || form.color > colors.last) {
                return new ValidationError(R.string.color_code_range, Arrays.asList(colors.first, colors.last));
            }
        }
        if (mode == RadioMode2.IP && !form.isFusionOrP25() && form.parseChannel(form.contact) == null) {
            return new ValidationError(R.string.error_channel_invalid, Collections.emptyList());
        }
        return null;
    }
}
