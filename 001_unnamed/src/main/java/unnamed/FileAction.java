package unnamed;

import java.io.File;

/** Work on one file after a tracked send; kind 0 removes the file once it has gone out. */
public final class FileAction implements Task {
    public final File file;
    public final byte kind;

    public FileAction(File file, byte kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return Boolean.valueOf(file.delete());
            default:
                throw new IllegalArgumentException("FileAction kind " + kind);
        }
    }
}
