/*
 * Callback whose kind selects what it does with a value for a RadioFaceFragment: kind 0 shows a
 * text message, kind 1 stores an integer as notification id in the host activity's database, and
 * any other kind opens an operation dialog for a Transmission. Every path returns UNIT.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class FragmentAction implements Transform {
    public final byte kind;
    public final RadioFaceFragment field;

    public FragmentAction(RadioFaceFragment fragment, byte kind) {
        this.kind = kind;
        this.field = fragment;
    }

    @Override
    public final Object apply(Object obj) {
        int n;
        switch (kind) {
            case 0:
                String str = (String) obj;
                // getClass forces an immediate NullPointerException if the value is null.
                str.getClass();
                UiUtils.showMessage(this.field, str);
                break;
            case 1:
                n = ((Integer) obj).intValue();
                ContextProvider listener = this.field.host;
                if (listener != null) {
                    // Skipped while the fragment has no host; the host is cast to RadioActivity.
                    AlarmScheduler.setNotificationId(((RadioActivity) listener).dbStorage.database, n);
                }
                break;
            default:
                Transmission result = (Transmission) obj;
                result.getClass();
                if (this.field.host != null) {
                    // The dialog reports messages through a new kind 0 action, and a non-null
                    // dialog is added to the fragment's disposables so it is tracked with them.
                    OperationDialog dialog = OperationDialogs.showOperationDialog(this.field, result, new FragmentAction(this.field, (byte) 0));
                    if (dialog != null) {
                        this.field.disposables.add(dialog);
                    }
                }
        }
        return RadioUtils2.UNIT;
    }
}
