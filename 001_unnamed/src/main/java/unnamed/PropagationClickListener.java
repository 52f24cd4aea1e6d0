/*
 * One click listener class serves four PropagationFragment controls, chosen by mode. Mode 0
 * dismisses the listener's host and mode 1 toggles the share image and redraws the share view.
 * Mode 2 opens the current image full screen, and any other mode asks the host for location
 * permission. Modes 0 and 3 do nothing while the fragment has no listener.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Set;

public final class PropagationClickListener implements View.OnClickListener {
    public final PropagationFragment fragment;
    public final byte mode;

    public PropagationClickListener(PropagationFragment fragment, byte mode2) {
        this.mode = mode2;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PropagationFragment owner = this.fragment;
        switch (this.mode) {
            case 0:
                if (owner.listener != null) {
                    owner.listener.host.dismiss();
                    return;
                }
                return;
            case 1:
                if (owner.currentPropagation != null) {
                    Set set = ShareContent.flags;
                    // The image flag turns on only if it was off and the current propagation has a
                    // footer. So off with a footer gives on, on gives off, and off without a
                    // footer stays off.
                    owner.hasImage = !owner.hasImage && owner.currentPropagation.footer != null;
                    owner.updateShareView(owner.currentPropagation);
                    return;
                }
                return;
            case 2:
                ImageView imageView = owner.imageView;
                // Nothing opens if the image view or its drawable is absent. The dialog shows the
                // same Drawable instance held by the fragment's view.
                if (imageView != null) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        Dialog dialog = new Dialog(owner.requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        ImageView imageView2 = new ImageView(owner.requireContext());
                        imageView2.setImageDrawable(drawable);
                        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView2.setContentDescription(owner.getString(2131820728));
                        // Clicks on the full-screen image go to a ViewActionListener that holds
                        // the dialog.
                        imageView2.setOnClickListener(new ViewActionListener(dialog, (byte) 9));
                        dialog.setContentView(imageView2);
                        dialog.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (owner.listener != null) {
                    BaseCallAction.requestPermission(owner.listener.host, AppPermission.LOCATION);
                    return;
                }
                return;
        }
    }
}
