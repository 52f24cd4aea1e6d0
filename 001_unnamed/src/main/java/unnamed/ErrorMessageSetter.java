/*
 * Function that writes an outcome into an RfDiagnosticsFragment's status text, choosing the
 * message by kind. Kind 1 formats the throwable's message, using an empty string when the message
 * is null. Every other kind shows one fixed string. Each branch skips the update when statusText
 * is null and returns UNIT.
 */
package unnamed;

import android.widget.TextView;

public final class ErrorMessageSetter implements Function {
    public final byte kind;
    public final RfDiagnosticsFragment fragment;

    public ErrorMessageSetter(RfDiagnosticsFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object arg) {
        byte routing = this.kind;
        RfDiagnosticsFragment fragment = this.fragment;
        // The cast runs for every kind, so arg must be a Throwable or null even when the branch
        // ignores it.
        Throwable throwable = (Throwable)arg;
        switch (routing) {
            case 0: {
                TextView statusText = fragment.statusText;
                if (statusText != null) {
                    statusText.setText(fragment.getString(2131820808));
                }

                return RadioUtils2.UNIT;
            }
            case 1: {
                // Only this branch dereferences throwable, so a null arg here throws
                // NullPointerException.
                String rawMessage = throwable.getMessage();
                String message;
                if (rawMessage != null) {
                    message = rawMessage;
                } else {
                    message = "";
                }

                TextView statusText = fragment.statusText;
                if (statusText != null) {
                    statusText.setText(fragment.getString(2131820818, message));
                }

                return RadioUtils2.UNIT;
            }
            default: {
                TextView statusText = fragment.statusText;
                if (statusText != null) {
                    statusText.setText(fragment.getString(2131820808));
                }

                return RadioUtils2.UNIT;
            }
        }
    }
}
