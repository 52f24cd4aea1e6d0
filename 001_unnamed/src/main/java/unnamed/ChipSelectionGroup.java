package unnamed;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The checked chips of a chip group: single selection unchecks the others, and with
 * selectionRequired the last checked chip can't be unchecked. check and uncheck return whether the
 * selection changed; onSelectionChanged hands the checked ids to the listener.
 */
public final class ChipSelectionGroup {
    public final Map chips = new HashMap();
    public final Set checkedIds = new HashSet();
    public boolean singleSelection;
    public boolean selectionRequired;
    public Transform listener;

    public void add(Chip chip) {
        chips.put(chip.getId(), chip);
        if (chip.isChecked()) {
            check(chip);
        }
    }

    public boolean check(Chip chip) {
        Integer id = chip.getId();
        if (checkedIds.contains(id)) {
            return false;
        }
        if (singleSelection && !checkedIds.isEmpty()) {
            for (Object other : new ArrayList(checkedIds)) {
                uncheck((Chip) chips.get(other), false);
            }
        }
        chips.put(id, chip);
        checkedIds.add(id);
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return true;
    }

    public boolean uncheck(Chip chip, boolean selectionRequired) {
        Integer id = chip.getId();
        if (!checkedIds.contains(id)) {
            return false;
        }
        if (selectionRequired && checkedIds.size() == 1) {
            chip.setChecked(true);
            return false;
        }
        checkedIds.remove(id);
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return true;
    }

    public void onSelectionChanged() {
        if (listener != null) {
            List ids = new ArrayList(checkedIds);
            listener.apply(ids);
        }
    }
}
