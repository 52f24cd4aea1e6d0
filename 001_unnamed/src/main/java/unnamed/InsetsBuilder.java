/*
 * Abstract base for building a WindowInsetsCompat. The constructor snapshots bounding and cutout
 * rectangles for each of ten single-bit inset types from a source insets value. putInsets records
 * insets per type, and applyPending later feeds those records to subclass hooks. Subclasses supply
 * build, setPrimary and applySecondary, and the three setType methods do nothing unless
 * overridden.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;
import androidx.core.graphics.Insets;

public abstract class InsetsBuilder {
    public final WindowInsetsCompat insets;
    /**
     * Both arrays have one slot per type bit from 1 to 512, indexed by BitUtils.indexOf.
     */
    public final Rect[][] boundingRects = new Rect[10][];
    public final Rect[][] safeRects = new Rect[10][];
    public Insets[] insetsByType;

    public InsetsBuilder(WindowInsetsCompat insets) {
        this.insets = insets;
        collectRects(insets);
    }

    public abstract WindowInsetsCompat build();

    public abstract void setPrimary(Insets insets);

    public abstract void applySecondary(Insets insets);

    public void setTypeA(Insets insets) {

    }

    public void setTypeB(Insets insets) {

    }

    public void setTypeC(Insets insets) {

    }

    public void collectRects(WindowInsetsCompat insets) {
        // One slot per single-bit type mask, 1 through 512.
        for (int bit = 1; bit <= 512; bit = bit << 1) {
            final int mask = bit;
            final List<Rect> bounds = insets.impl.getBoundingRects(mask);
            int typeIndex = BitUtils.indexOf(mask);
            boundingRects[typeIndex] = bounds.toArray(new Rect[bounds.size()]);
            // Type 8 gets no cutout rectangles, so its safeRects slot stays null.
            if (mask != 8) {
                final List<Rect> safe = insets.impl.getCutoutRects(mask);
                safeRects[typeIndex] = safe.toArray(new Rect[safe.size()]);
            }
        }
    }

    /**
     * Every set bit of typeMask receives the same insets; for example, a mask of 3 fills the slots
     * for bits 1 and 2.
     */
    public void putInsets(int typeMask, Insets insets) {
        if (insetsByType == null) {
            insetsByType = new Insets[10];
        }
        for (int bit = 1; bit <= 512; bit = bit << 1) {
            if ((typeMask & bit) != 0) {
                insetsByType[BitUtils.indexOf(bit)] = insets;
            }
        }
    }

    public InsetsBuilder() {
        this(new WindowInsetsCompat());
    }

    /**
     * Does nothing until putInsets has run at least once. Types 1 and 2 are merged with
     * Insets.max, each falling back to the source insets when not recorded, and the result goes to
     * setPrimary. Recorded types 16, 32 and 64 go to setTypeB, setTypeA and setTypeC respectively.
     */
    public final void applyPending() {
        if (insetsByType == null) {
            return;
        }
        Insets mA1 = insetsByType[0];
        Insets mA2 = insetsByType[1];
        WindowInsetsCompat insets = this.insets;
        if (mA2 == null) {
            mA2 = insets.impl.getInsetsForType(2);
        }

        setPrimary(
                Insets.max(
                        mA1 == null ? insets.impl.getInsetsForType(
                                1) : mA1, mA2));

        Insets mB = insetsByType[BitUtils.indexOf(16)];
        if (mB != null) {
            setTypeB(mB);
        }
        Insets mA = insetsByType[BitUtils.indexOf(32)];
        if (mA != null) {
            setTypeA(mA);
        }
        Insets mC = insetsByType[BitUtils.indexOf(64)];
        if (mC != null) {
            setTypeC(mC);
        }
    }
}
