/*
 * Orders objects in one of two modes chosen by kind. With kind 0 the target is an array of
 * Transform selectors: each is applied to both objects, and the first whose results compare
 * unequal decides. Any other kind treats the target as a MaterialButtonToggleGroup and orders two
 * of its buttons by checked state, then pressed state, then child index.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    public final byte kind;
    public final Object target;

    public ButtonOrderComparator(Object object, byte b) {
        this.kind = b;
        this.target = object;
    }

    @Override
    public final int compare(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                // First selector that tells the two apart decides.
                for (Transform MapGenerator : (Transform[]) this.target) {
                    int i = ArrayMapper.compareValues((Comparable)MapGenerator.apply(object), (Comparable)MapGenerator.apply(object2));
                    if (i == 0) continue;
                    return i;
                }
                return 0;
            }
        }
        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup)this.target;
        MaterialButton materialButton = (MaterialButton)object;
        MaterialButton materialButton2 = (MaterialButton)object2;
        // Boolean ordering puts false before true, so an unchecked button sorts ahead of a checked
        // one. Two buttons alike in both states at child indexes 3 and 1 compare as positive.
        int n = Boolean.valueOf(materialButton.isChecked()).compareTo(materialButton2.isChecked());
        if (n == 0 && (n = Boolean.valueOf(materialButton.isPressed()).compareTo(materialButton2.isPressed())) == 0) {
            return Integer.compare(materialButtonToggleGroup.indexOfChild(materialButton), materialButtonToggleGroup.indexOfChild(materialButton2));
        }
        return n;
    }

}
