package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** Class helpers of the service lookup (AppController.resolveService). */
public final class BitWriter {
    private BitWriter() {
    }

    /** The boxed Java class of a Kotlin class: Integer for int, the class itself otherwise. */
    public static Class boxedType(KClass kClass) {
        return JvmClassMappingKt.getJavaObjectType(kClass);
    }
}
