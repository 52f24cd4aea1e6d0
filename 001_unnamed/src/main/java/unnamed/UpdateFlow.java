package unnamed;

import java.io.File;

/**
 * Kind 0 (CallerSheetAction, a dial-pad submit): what runs once the digits are played, the same
 * as KeypadHost.submit's KeypadFinishTask kind 0. Kind 4 (UpdateController.startDownload): what
 * runs on the main thread with UpdateSupport.downloadUpdateApk's result.
 */
public final class UpdateFlow implements Task, Transform {
    public final byte kind;
    public final Object target;
    public final String url;
    public final String version;

    public UpdateFlow(KeypadHost dialPad, byte kind) {
        this.kind = kind;
        this.target = dialPad;
        this.url = null;
        this.version = null;
    }

    public UpdateFlow(UpdateController controller, String url, String version, byte kind) {
        this.kind = kind;
        this.target = controller;
        this.url = url;
        this.version = version;
    }

    @Override
    public final Object call() {
        if (this.kind == 0) {
            return new KeypadFinishTask((KeypadHost) this.target, (byte) 0).call();
        }
        throw new IllegalArgumentException("UpdateFlow kind " + this.kind);
    }

    /**
     * A downloaded APK goes to the installer (TaskRunnable kind 13, which falls back to the
     * browser); a failed download offers the update dialog again (a guess: its browser button is
     * the fallback); a cancelled one ends quietly.
     */
    @Override
    public final Object apply(Object result) {
        if (this.kind != 4) {
            throw new IllegalArgumentException("UpdateFlow kind " + this.kind);
        }
        UpdateController controller = (UpdateController) this.target;
        if (result instanceof DownloadedResult) {
            File file = ((DownloadedResult) result).file;
            return new TaskRunnable(controller, file, this.url, (byte) 13).call();
        }
        if (result == DownloadFailed.INSTANCE) {
            controller.showUpdateDialog(this.url, this.version);
        }
        return Result.UNIT;
    }
}
