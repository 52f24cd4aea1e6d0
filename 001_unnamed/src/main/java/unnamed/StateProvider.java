package unnamed;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * The current state of a view for accessibility. kind 4: whether the switch of a switch row
 * (RadioUiHelper: secondary is its MaterialSwitch) is checked.
 */
public final class StateProvider implements Task {
    public final RadioUiHelper owner;
    public final byte kind;

    public StateProvider(RadioUiHelper owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return Boolean.valueOf(((MaterialSwitch) this.owner.secondary).isChecked());
    }
}
