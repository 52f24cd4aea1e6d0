package unnamed;

import com.google.android.material.chip.Chip;

/**
 * The listener a chip group puts on its chips: a check or uncheck updates the group's selection,
 * and a change of the selection is reported by the group.
 */
public final class ChipGroupListener implements ChipCheckedListener {
    public final ChipSelectionGroup group;

    public ChipGroupListener(ChipSelectionGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(Chip chip, boolean checked) {
        if (checked ? this.group.check(chip) : this.group.uncheck(chip, this.group.selectionRequired)) {
            this.group.onSelectionChanged();
        }
    }
}
