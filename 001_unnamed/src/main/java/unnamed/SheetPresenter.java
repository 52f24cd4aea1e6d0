package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fragment's caller sheets (SheetModel) as an action list dialog, like the community
 * lists' action dialog: the callsign as title, one row per action, and the chosen action handed to
 * the sheet's onAction. Dialogs are held in disposables so the fragment can close them.
 */
public final class SheetPresenter {
    public final Fragment2 fragment;
    public final Disposables disposables;

    public SheetPresenter(Fragment2 fragment, Disposables disposables) {
        this.fragment = fragment;
        this.disposables = disposables;
    }

    public final void show(SheetModel sheet) {
        Context context = this.fragment.getContext();
        if (context == null) {
            return;
        }
        List labels = new ArrayList(sheet.actions.size());
        for (Object action : sheet.actions) {
            labels.add(sheet.labeler.apply(action));
        }
        AlertBuilder builder = new AlertBuilder(context);
        AlertParams params = (AlertParams) builder.target;
        params.title = sheet.title;
        // Labels were built in the order of the actions, so the clicked row's index is the action's.
        builder.setItems((CharSequence[]) labels.toArray(new String[0]), (dialog, which) -> sheet.onAction.apply(sheet.actions.get(which)));
        this.disposables.add(builder.show());
    }
}
