package unnamed;

import java.io.File;

/** A {@link Result} wrapping a file on disk. */
public final class FileSource2 implements Result
{
    /**
     * Holds the file exactly as passed in; null is not rejected.
     */
    public final File file;


    public FileSource2(File file)
    {
        this.file = file;
    }


}
