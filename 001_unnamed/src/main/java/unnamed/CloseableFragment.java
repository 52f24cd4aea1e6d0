package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A fragment shown in its own dialog: its view becomes the dialog's content, the dialog shows
 * while the fragment is started, and dismissing the dialog removes the fragment.
 */
public class CloseableFragment extends Fragment2 implements DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    public int style = STYLE_NORMAL;
    public int theme;
    public boolean cancelable = true;
    public Dialog dialog;
    public boolean dismissed = true;
    public boolean shownByMe;
    public boolean viewDestroyed;

    public Dialog createDialog() {
        return new Dialog(requireContext(), this.theme);
    }

    /** Applies the style: STYLE_NO_INPUT also makes the window unfocusable and untouchable. */
    public void setupDialog(Dialog dialog, int style) {
        if (style == STYLE_NO_INPUT) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
        if (style != STYLE_NORMAL) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /** Makes the dialog before the view, so the view is inflated in the dialog's context. */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        this.viewDestroyed = false;
        this.dismissed = false;
        Dialog created = createDialog();
        setupDialog(created, this.style);
        created.setCancelable(this.cancelable);
        created.setOnDismissListener(this);
        this.dialog = created;
        return LayoutInflater.from(created.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            View view = getView();
            if (view != null && view.getParent() == null) {
                dialog.setContentView(view);
            }
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.dialog != null) {
            this.dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            // Dismissed here because the view goes; the fragment itself stays.
            this.viewDestroyed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!this.viewDestroyed) {
            dismissInternal(true, true);
        }
    }

    public final void dismiss() {
        dismissInternal(false, false);
    }

    /** Closes the dialog (unless it closed itself) and removes this fragment, at most once. */
    public final void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        this.shownByMe = false;
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            if (!fromOnDismiss) {
                dialog.dismiss();
            }
        }
        this.viewDestroyed = true;
        PanelTransaction transaction = new PanelTransaction(getParentManager());
        transaction.remove(this);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
