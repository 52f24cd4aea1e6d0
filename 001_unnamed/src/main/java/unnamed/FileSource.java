/*
 * Pairs a File with a name string as a ContentSource.
 */
package unnamed;

import java.io.File;

public final class FileSource implements ContentSource {
    public final File file;
    public final String name;

    public FileSource(File file, String str, String extra) {
        this.file = file;
        this.name = str;
    }
}
