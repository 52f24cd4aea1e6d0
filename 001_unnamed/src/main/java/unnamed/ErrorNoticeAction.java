package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * An IP error notification's button action (CallerSheetAction kind 16, on the screen's handlers), run
 * after the keyguard is dismissed: kind 12 (ErrorAction.PORTAL) opens the portal (RadioAction2 24, as
 * the account dialog's button), kind 14 (SUBSCRIBE) its subscribe page (RadioAction2 23, as the face's
 * subscription notice). Kind 15 (SETTINGS) runs RadioAction2 25: no first-commit line says which
 * settings a refused voice mode opens.
 */
public final class ErrorNoticeAction implements Task, Runnable {
    public final UpdateController host;
    public final byte kind;

    public ErrorNoticeAction(UpdateController host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object call() {
        byte code;
        switch (kind) {
            case 12:
                code = 24;
                break;
            case 14:
                code = 23;
                break;
            case 15:
                code = 25;
                break;
            default:
                throw new IllegalArgumentException("ErrorNoticeAction kind " + kind);
        }
        return new RadioAction2((RadioActivity) host.host, code).call();
    }

    @Override
    public void run() {
        call();
    }
}
