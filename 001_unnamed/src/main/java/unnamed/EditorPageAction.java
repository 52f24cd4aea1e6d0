package unnamed;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * The memory editor's page buttons. Its pages stand in a ViewFlipper: 0 picks the mode, 1 is the
 * mode's form, 2 the name, notes and save buttons. kind 0 goes back to the mode picker, 1 saves
 * and programs the entry as the save page's button does, 2 goes on to the save page, and 3 goes
 * back from it to the form.
 */
public final class EditorPageAction implements Transform {
    public final byte kind;
    public final MemoryEditor owner;

    public EditorPageAction(MemoryEditor owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object view) {
        if (this.kind == 1) {
            return new SaveClickListener(this.owner.buttonBar, (byte) 1).apply(view);
        }
        int page = this.kind == 0 ? 0 : this.kind == 2 ? 2 : 1;
        ViewFlipper flipper = MemoryEditor.findViewFlipper((View) view);
        // With no flipper above the button the page stays as it is.
        if (flipper != null) {
            flipper.setDisplayedChild(page);
            this.owner.tabIndex = page;
        }
        return RadioUtils2.UNIT;
    }
}
