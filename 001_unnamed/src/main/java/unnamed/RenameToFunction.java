/*
 * Wraps File.renameTo as a two-argument function object. combine casts its arguments to source and
 * target files and returns the boxed rename result, and RENAME_TO is a shared instance.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import java.io.File;

public final class RenameToFunction extends FunctionReferenceImpl implements BinaryFunction {
    public static final RenameToFunction RENAME_TO = new RenameToFunction(2, File.class, "renameTo", "renameTo(Ljava/io/File;)Z", 0);

    public RenameToFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        File source = (File) obj;
        File target = (File) obj2;
        return Boolean.valueOf(source.renameTo(target));
    }
}
