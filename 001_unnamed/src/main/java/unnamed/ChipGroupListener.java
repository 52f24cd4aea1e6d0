package unnamed;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.MaterialCheckable;

/**
 * The listener a ChipSelectionGroup puts on each of its chips: a chip checked or unchecked updates
 * the group's selection, and a changed selection is reported.
 */
public final class ChipGroupListener implements MaterialCheckable.OnCheckedChangeListener<Chip> {
    public final ChipSelectionGroup group;

    public ChipGroupListener(ChipSelectionGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(Chip chip, boolean isChecked) {
        if (isChecked ? group.check(chip) : group.uncheck(chip, group.selectionRequired)) {
            group.onSelectionChanged();
        }
    }
}
