package unnamed;

import android.content.Context;
import android.view.SoundEffectConstants;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The button that opens a bar's overflow menu: a click its listeners do not take shows the
 * presenter's overflow popup.
 */
public final class OverflowHost extends AppCompatImageButton {
    public final OverflowMenuPresenter presenter;

    public OverflowHost(OverflowMenuPresenter presenter, Context context) {
        super(context, null, androidx.appcompat.R.attr.actionOverflowButtonStyle);
        this.presenter = presenter;
        setClickable(true);
        setFocusable(true);
        setVisibility(VISIBLE);
        setEnabled(true);
    }

    @Override
    public boolean performClick() {
        if (super.performClick()) {
            return true;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        this.presenter.showOverflowMenu();
        return true;
    }
}
