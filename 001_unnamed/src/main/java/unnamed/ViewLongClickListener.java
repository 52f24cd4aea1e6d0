package unnamed;

import android.view.View;

import com.tordavio.radio.radioface.ui.RadioFaceFragment;

/**
 * Long press on the face's channel panel (kind 2, the only kind the face uses): like the tap it
 * hides the frequency hint, then copies the channel name the panel shows. The long click is
 * consumed either way.
 */
public final class ViewLongClickListener implements View.OnLongClickListener {
    public final RadioFaceViews views;
    public final RadioFaceFragment fragment;
    public final byte kind;

    public ViewLongClickListener(RadioFaceViews views, RadioFaceFragment fragment, byte kind) {
        this.views = views;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        this.views.frequencyLabel.setVisibility(View.GONE);
        CharSequence name = this.views.nameText.getText();
        // An empty name copies nothing.
        if (name != null && name.length() > 0) {
            AppConfig.copyToClipboard(this.fragment, name.toString());
        }
        return true;
    }
}
