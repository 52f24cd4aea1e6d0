/*
 * Adapts three fragment services to one two-argument callback chosen by kind. Kind 0 formats a
 * string resource, kind 1 posts a runnable on the fragment's main handler, and any other kind asks
 * the host activity for a permission with a follow-up task. Kinds 1 and up return UNIT.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.Arrays;

public final class RadioFaceCallback implements BinaryFunction {
    public final byte kind;
    public final RadioFaceFragment fragment;

    public RadioFaceCallback(RadioFaceFragment radioFaceFragment, byte kind) {
        this.kind = kind;
        this.fragment = radioFaceFragment;
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        byte kind = this.kind;
        RadioFaceFragment radioFaceFragment = this.fragment;
        switch (kind) {
            case 0: {
                // Formats a string resource with the given arguments
                int intValue = (Integer) obj;
                Object[] objArr = (Object[]) obj2;
                // getClass() rejects a null argument array with NullPointerException; the copied
                // array is then passed as getString's format arguments.
                objArr.getClass();
                return radioFaceFragment.requireContext().getString(intValue, Arrays.copyOf(objArr, objArr.length));
            }
            case 1: {
                // Posts the runnable after the given delay in milliseconds
                Runnable runnable = (Runnable) obj;
                long delayMillis = (Long) obj2;
                runnable.getClass();
                radioFaceFragment.mainHandler.postDelayed(runnable, delayMillis);
                return RadioUtils2.UNIT;
            }
            default: {
                String str = (String) obj;
                Task task = (Task) obj2;
                // Both arguments are null-checked by getClass() before the host is consulted.
                str.getClass();
                task.getClass();
                ContextProvider contextProvider = radioFaceFragment.host;
                // With no host attached, the permission request is dropped and UNIT is still
                // returned.
                if (contextProvider != null) {
                    ((RadioActivity) contextProvider).requestPermission(task, str);
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
