/*
 * Forwards a click on another view to the left panel of a RadioFaceViews, as either a normal or a
 * long click.
 */
package unnamed;

import android.view.View;

public final class LeftPanelForwarder implements View.OnClickListener {
    /**
     * Value 0 selects performClick; any other value selects performLongClick.
     */
    public final byte clickType;
    public final RadioFaceViews faceViews;

    public LeftPanelForwarder(RadioFaceViews radioFaceViews, byte b) {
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
