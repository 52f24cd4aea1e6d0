package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * An IP error notification's button action (CallerSheetAction kind 16, on the screen's handlers), run
 * at once or after the keyguard is dismissed. Kinds 12, 14 and 15 run the activity's RadioAction2
 * codes 26 (info), 24 and 25, as the radio face's own buttons do.
 */
public final class ActionSet2 implements Task, Runnable {
    public final UpdateController host;
    public final byte kind;

    public ActionSet2(UpdateController host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object call() {
        byte code;
        switch (kind) {
            case 12:
                code = 26;
                break;
            case 14:
                code = 24;
                break;
            case 15:
                code = 25;
                break;
            default:
                throw new IllegalArgumentException("ActionSet2 kind " + kind);
        }
        return new RadioAction2((RadioActivity) host.host, code).call();
    }

    @Override
    public void run() {
        call();
    }
}
