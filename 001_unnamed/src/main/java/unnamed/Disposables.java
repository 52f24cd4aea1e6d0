package unnamed;

import android.app.Dialog;
import java.util.ArrayList;

/** Dialogs a screen has shown; clear() dismisses those still showing, when the screen goes. */
public final class Disposables implements Releasable {
    public final ArrayList<Dialog> dialogs = new ArrayList<>();

    public final void add(Dialog dialog) {
        dialogs.add(dialog);
    }

    public final void clear() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    /** CommunityFragment releases its dialogs this way when its view goes. */
    @Override
    public final void release() {
        clear();
    }
}
