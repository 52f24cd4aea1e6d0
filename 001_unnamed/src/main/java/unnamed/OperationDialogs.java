package unnamed;

import android.content.Context;

/** Opens the operations dialog of a heard transmission from a fragment. */
public final class OperationDialogs {
    private OperationDialogs() {
    }

    /**
     * Shows the dialog for the transmission's caller (the enriched caller's callsign, else the one
     * the call carried) and returns it; null when the fragment has no context or the call has no
     * callsign, so nothing is shown.
     */
    public static OperationDialog showOperationDialog(Fragment2 fragment, Transmission transmission, Transform action) {
        Context context = fragment.getContext();
        if (context == null) {
            return null;
        }
        String callsign = transmission.caller != null ? transmission.caller.callsign : null;
        if ((callsign == null || callsign.length() == 0) && transmission.callInfo != null) {
            callsign = transmission.callInfo.sourceCallsign;
        }
        if (callsign == null || callsign.length() == 0) {
            return null;
        }
        OperationDialog dialog = new OperationDialog(context, callsign, action);
        dialog.show();
        return dialog;
    }
}
