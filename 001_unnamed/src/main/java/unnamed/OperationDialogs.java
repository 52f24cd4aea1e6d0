package unnamed;

import android.content.Context;

/** Opens the action dialog of a heard transmission for a screen. */
public final class OperationDialogs {
    private OperationDialogs() {
    }

    /**
     * Shows the dialog for the transmission's caller and returns it, or returns null when the
     * fragment has no context or the caller has no callsign to act on.
     */
    public static OperationDialog showOperationDialog(Fragment2 fragment, Transmission transmission, Transform onLookUp) {
        Context context = fragment.getContext();
        String callsign = transmission.caller.callsign;
        if (context == null || callsign.isEmpty()) {
            return null;
        }
        OperationDialog dialog = new OperationDialog(context, callsign, onLookUp);
        dialog.show();
        return dialog;
    }
}
