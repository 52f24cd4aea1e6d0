/*
 * Task that reacts to a RegistrationResult for an add, update or remove operation, using the
 * fragment and CompatWrapper held in pendingPair. On ACCEPTED it reloads the wrapped fragment's
 * data and may show a status message. On any other result it shows a toast built from that
 * result's description. It always returns RadioUtils2.UNIT.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;

public final class LoginResultAction implements Task {
    public final RegistrationResult result;
    public final ChangeType operation;
    public final String accountName;
    public final boolean notifyOnSuccess;
    public final RadioUiHelper pendingPair;

    public LoginResultAction(RegistrationResult registrationResult, RadioUiHelper pendingPair, ChangeType operation, boolean z, String str) {
        this.result = registrationResult;
        this.pendingPair = pendingPair;
        this.operation = operation;
        this.notifyOnSuccess = z;
        this.accountName = str;
    }

    @Override // unnamed.Task
    public final Object call() {
        Integer msgRes;
        String prompt;
        RegistrationResult registrationResult = this.result;
        RadioUiHelper radioUiHelper = this.pendingPair;
        Fragment2 component1 = (Fragment2) radioUiHelper.primary;
        CompatWrapper component2 = (CompatWrapper) radioUiHelper.secondary;
        RadioUtils2 ret = RadioUtils2.UNIT;
        ChangeType changeType = this.operation;
        if (registrationResult == RegistrationResult.ACCEPTED) {
            CompatWrapper compatWrapper = component2;
            // Type 17 means the target is a CommunityFragment; every other type is cast to
            // MapFragment.
            switch (compatWrapper.type) {
                case 17:
                    ((CommunityFragment) compatWrapper.target).loadFriends();
                    break;
                default:
                    ((MapFragment) compatWrapper.target).loadStations();
                    break;
            }
            CompatWrapper compatWrapper2 = component2;
            // Any operation other than UPDATE also refreshes nearby entries, and only for the
            // community target.
            if (changeType != ChangeType.UPDATE) {
                switch (compatWrapper2.type) {
                    case 17:
                        ((CommunityFragment) compatWrapper2.target).loadNearby(true);
                        break;
                    default:
                        break;
                }
            }
            // The success message is shown only when the caller asked for it and the operation is
            // not REMOVE.
            boolean add = (changeType != ChangeType.REMOVE) && notifyOnSuccess;
            if ((registrationResult == RegistrationResult.ACCEPTED) && add) {
                msgRes = 2131820838;
            } else {
                msgRes = null;
            }
            if (msgRes != null) {
                int intValue = msgRes.intValue();
                Dialogs dialogs = StatusNotifier.dialogs;
                ReceiverMode selected = ReceiverMode.FEATURE;
                selected.getClass();
                Activity activity = component1.getActivity();
                // The message needs a RadioActivity host; without one it is skipped silently.
                RadioActivity radioActivity = activity instanceof RadioActivity ? (RadioActivity) activity : null;
                if (radioActivity != null) {
                    StatusNotifier.show(radioActivity, selected, intValue);
                }
            }
        } else {
            Context context = component1.requireContext();
            // ADD names the account in the prompt; other operations use a generic prompt.
            if (changeType == ChangeType.ADD) {
                prompt = context.getString(2131822116, this.accountName);
            } else {
                prompt = context.getString(2131822119);
            }
            prompt.getClass();
            // describe may return null, and in that case no toast appears.
            String message = registrationResult.describe(context, prompt);
            if (message != null) {
                Toast.makeText(context, message, 0).show();
            }
        }
        return ret;
    }
}
