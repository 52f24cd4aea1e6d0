package unnamed;

import java.io.File;

/** UpdateSupport.downloadUpdateApk's result for a complete, verified APK at file. */
public final class DownloadedResult implements Result {
    public final File file;

    public DownloadedResult(File file) {
        this.file = file;
    }
}
