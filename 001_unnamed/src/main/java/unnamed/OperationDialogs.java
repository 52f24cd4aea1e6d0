package unnamed;

import android.content.Context;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.List;

/** Opens the caller sheet of a heard transmission from a fragment. */
public final class OperationDialogs {
    private OperationDialogs() {
    }

    /**
     * Shows the caller sheet for the transmission's caller (the enriched caller's callsign, else
     * the one the call carried) and returns it; null when the fragment has no context or the call
     * has no callsign, so nothing is shown. The chosen action runs through ActionHandler; lookup
     * hands the callsign to the given action (the transmitter list opens its QRZ page). The
     * actions that need the radio screen (join, talkgroup, private call, friend, map) are offered
     * only inside it, each when the call carries what it needs.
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
        ActivityComponents helper = fragment.getActivity() instanceof RadioActivity ? ((RadioActivity) fragment.getActivity()).components : null;
        CallInfo call = transmission.callInfo;
        List actions = new ArrayList();
        if (helper != null && call != null && transmission.caller != null) {
            if (transmission.network != null && transmission.network.length() > 0) {
                actions.add(ContactAction.JOIN);
            }
            if (call.callType == ContactType.GROUP && call.targetId > 0) {
                actions.add(ContactAction.SWITCH_TX_TG);
            }
            if (transmission.caller.radioId > 0) {
                actions.add(ContactAction.PRIVATE_CALL);
            }
            actions.add(ContactAction.ADD_FRIEND);
            actions.add(ContactAction.VIEW_ON_MAP);
        }
        actions.add(ContactAction.VISIT_QRZ);
        if (transmission.caller != null) {
            actions.add(ContactAction.LOG_TO_QRZ);
        }
        actions.add(ContactAction.COPY_CALLSIGN);
        Integer talkgroup = call != null && call.targetId > 0 ? Integer.valueOf(call.targetId) : null;
        OperationDialog dialog = new OperationDialog(context, callsign, actions,
                new ContextAction(context, callsign, transmission.network, talkgroup, (byte) 1),
                new ActionHandler(fragment, action, callsign, transmission, context, helper));
        dialog.show();
        return dialog;
    }
}
