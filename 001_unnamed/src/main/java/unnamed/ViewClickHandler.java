package unnamed;

import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Click handler of a view, by kind. Kind 13: a click on a switch row's background
 * (RadioUiHelper: primary the row, secondary its MaterialSwitch, tertiary the Transform told the
 * new checked state) toggles the switch, updates the announced state and tells the callback.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final Object owner;
    public final byte kind;

    public ViewClickHandler(RadioUiHelper owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 13: {
                RadioUiHelper row = (RadioUiHelper) this.owner;
                MaterialSwitch switchWidget = (MaterialSwitch) row.secondary;
                switchWidget.toggle();
                row.announceSwitchState();
                ((Transform) row.tertiary).apply(Boolean.valueOf(switchWidget.isChecked()));
                return;
            }
            default:
                Errors.noWhenBranchMatched();
        }
    }
}
