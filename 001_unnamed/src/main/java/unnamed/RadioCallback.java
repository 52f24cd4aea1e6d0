/*
 * A two-argument callback whose behaviour depends on kind. Kind 0 reports a suspected ANR with the
 * stall time, the foreground flag and the main-thread stack. Kinds 1 and 2 store a boolean or an
 * integer setting on the app. Any other kind may queue a background RadioAppQuery under the sync
 * tag and may run the pending radio action. Every branch returns RadioUtils2.UNIT.
 */
package unnamed;

import com.tordavio.radio.PairingActivity;
import com.tordavio.radio.RadioApp;

public final class RadioCallback implements BinaryFunction {
    public final byte kind;
    public final RadioApp app;

    public RadioCallback(RadioApp radioApp, byte b) {
        kind = b;
        app = radioApp;
    }

    @Override // unnamed.BinaryFunction
    public final Object combine(Object first, Object second) {
        switch (kind) {
            case 0:
                Long l = (Long)first;
                // The getClass calls act as null checks, so a null argument throws
                // NullPointerException before any work is done.
                l.getClass();
                StackTraceElement[] stack = (StackTraceElement[])second;
                stack.getClass();
                RadioApp radioApp = app;
                EventType kind2 = EventType.ANR_SUSPECTED;
                Pair2[] pairArr = new Pair2[3];
                pairArr[0] = new Pair2("stall_ms", l);
                Boolean foreground = Boolean.valueOf(!radioApp.backgrounded);
                pairArr[1] = new Pair2("foreground", foreground);
                StringBuilder sb = new StringBuilder();
                sb.append("\"main\"");
                sb.append('\n');
                int i = 0;
                // A header line names the main thread, then each frame goes on its own line after
                // two spaces and "at"; the first frame needs no separator because the header
                // already ends in a newline.
                for (StackTraceElement element : stack) {
                    i++;
                    if (i > 1) {
                        sb.append('\n');
                    }
                    element.getClass();
                    sb.append("  at " + element);
                }
                sb.append("");
                // The stack text passes through TextUtils2.take with a limit of 3000 before it is
                // reported.
                pairArr[2] = new Pair2("anr_main_stack", TextUtils2.take(sb.toString(), 3000));
                DiagReporter.INSTANCE.reportEvent(kind2.value, pairArr);
                return RadioUtils2.UNIT;
            case 1:
                AppSetting setting = (AppSetting)first;
                Boolean bool = (Boolean)second;
                bool.getClass();
                int defaultZero = PairingActivity.DEFAULT_VALUE;
                setting.getClass();
                app.putSetting(setting, bool);
                return RadioUtils2.UNIT;
            case 2:
                IntCodec settingIdItem = (IntCodec)first;
                Integer num = (Integer)second;
                num.getClass();
                int defaultZero2 = PairingActivity.DEFAULT_VALUE;
                settingIdItem.getClass();
                app.putSetting(settingIdItem, num);
                return RadioUtils2.UNIT;
            default:
                // first decides whether the pending action runs and second whether the background
                // query is queued; the query is queued before the action runs.
                boolean runPending = (Boolean)first;
                if ((Boolean)second) {
                    app.runInBackground("UR-SYNC", "sync_credentials_pull_failed", new RadioAppQuery(app, (byte)10));
                }
                if (runPending) {
                    RadioAction2 action = app.pendingRadioAction;
                    if (action != null) {
                        action.call();
                    }
                }
                return RadioUtils2.UNIT;
        }
    }
}
