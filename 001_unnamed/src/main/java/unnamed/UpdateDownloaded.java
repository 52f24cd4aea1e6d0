/*
 * Wraps the file of a finished update download as an UpdateResult. Two results are equal when
 * their files are equal, and they hash by that file.
 */
package unnamed;

import java.io.File;

/** A newer version whose verified APK is on disk, ready to install. */
public final class UpdateDownloaded implements UpdateResult {
    public final File file;

    public UpdateDownloaded(File file) {
        this.file = file;
    }

    @Override
    public final boolean equals(Object other) {
        // Only the file matters here, so two separate instances for the same path are equal.
        return this == other || other instanceof UpdateDownloaded && this.file.equals(((UpdateDownloaded) other).file);
    }

    @Override
    public final int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public final String toString() {
        return "UpdateDownloaded(file=" + this.file + ")";
    }
}
