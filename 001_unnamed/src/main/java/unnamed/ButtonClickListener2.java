package unnamed;

import android.view.View;

/**
 * Forwards to leftPanel: type 0 becomes a click, any other value a long click.
 */
public final class ButtonClickListener2 implements View.OnClickListener {
    public final byte clickType;
    public final RadioFaceViews faceViews;

    public ButtonClickListener2(RadioFaceViews radioFaceViews, byte b) {
        this.clickType = b;
        this.faceViews = radioFaceViews;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                this.faceViews.leftPanel.performClick();
                return;
            default:
                this.faceViews.leftPanel.performLongClick();
                return;
        }
    }
}
