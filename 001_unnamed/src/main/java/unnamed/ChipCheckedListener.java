package unnamed;

import com.google.android.material.chip.Chip;

/** Told when a chip's checked state changes, before the chip's own listener (CheckedChangeHandler kind 0). */
public interface ChipCheckedListener {
    void onCheckedChanged(Chip chip, boolean checked);
}
