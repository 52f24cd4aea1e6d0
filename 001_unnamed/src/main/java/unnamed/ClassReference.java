/*
 * Wraps a Java Class to answer Kotlin-style naming and identity questions. getSimpleName picks a
 * rule by the kind of class (anonymous, local, array or other) and prefers Kotlin's mapped names
 * where the Kotlin helper knows one. equals and hashCode both compare the boxed form returned by
 * NotificationUtils.boxPrimitiveClass. A static table, built once at class load, maps each listed
 * function interface class to its index.
 */
package unnamed;

import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function9;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function2;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public final class ClassReference implements ClassContainer {
    public final Class jClass;

    public static final Map typeIndex;

    public ClassReference(Class jClass) {
        // Rejects a null class at construction.
        jClass.getClass();
        this.jClass = jClass;
    }

    public final String getSimpleName() {
        Class klass = this.jClass;
        if (klass.isAnonymousClass()) {
            // Anonymous classes have no usable simple name, so null is returned.
            return null;
        } else if (klass.isLocalClass()) {
            String simpleName = klass.getSimpleName();
            // For a local class, the enclosing method's name plus '$' is tried first, then the
            // enclosing constructor's, then the text after the last '$'; if no '$' is found, the
            // whole simple name is kept.
            Method enclosingMethod = klass.getEnclosingMethod();
            if (enclosingMethod != null) {
                return TextUtils2.substringAfter(simpleName, enclosingMethod.getName() + '$');
            }
            Constructor enclosingConstructor = klass.getEnclosingConstructor();
            if (enclosingConstructor != null) {
                return TextUtils2.substringAfter(simpleName, enclosingConstructor.getName() + '$');
            }
            int index = TextUtils2.lastIndexOf(simpleName, '$');
            return index == -1
                    ? simpleName
                    : simpleName.substring(index + 1, simpleName.length());
        } else if (klass.isArray()) {
            Class componentType = klass.getComponentType();
            String result;
            // Only primitive component types get a mapped name with an "Array" suffix; object
            // arrays, and primitives with no mapping, fall back to plain "Array".
            if (componentType.isPrimitive()) {
                String mapped = kotlin.jvm.internal.ClassReference.Companion.getClassSimpleName(componentType);
                result = mapped != null ? mapped + "Array" : null;
            } else {
                result = null;
            }
            return result != null ? result : "Array";
        } else {
            // Non-array classes use the Kotlin mapped name when one exists, otherwise Java's
            // simple name.
            String mapped = kotlin.jvm.internal.ClassReference.Companion.getClassSimpleName(klass);
            if (mapped == null) {
                mapped = klass.getSimpleName();
            }
            return mapped;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // equals and hashCode both go through boxPrimitiveClass, which keeps them consistent with
        // each other.
        return other instanceof ClassReference
                && NotificationUtils.boxPrimitiveClass(this).equals(NotificationUtils.boxPrimitiveClass((ClassReference) other));
    }

    @Override
    public final int hashCode() {
        return NotificationUtils.boxPrimitiveClass(this).hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }

    static {
        // Maps each function interface to its position (arity) in this list.
        Iterable functionClasses = CollectionUtils2.listOf(new Class[]{Task.class, Transform.class, Function2.class, TriFunction.class, Function4.class, PassPredictor.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class, SessionCallback.class, TypedMarker.class, Function14.class, CommandLink.class, Function16.class, BaseMarker.class, ExtendedSink.class, ConfigurableSink.class, SecondaryListener.class, Function21.class, Function22.class});
        ArrayList entries = new ArrayList<>(CollectionUtils3.sizeOrDefault(functionClasses));
        int index = 0;
        for (Object item : functionClasses) {
            int next = index + 1;
            // Guards the counter against wrapping past Integer.MAX_VALUE; with 23 entries it
            // cannot fire.
            if (index < 0) {
                CollectionUtils2.throwIndexOverflow();
                throw null;
            }
            Class functionClass = (Class) item;
            // The zero-based position is the value, so Task maps to 0, Function2 to 2 and
            // Function22 to 22.
            Integer arity = index;
            entries.add(new Pair2(functionClass, arity));
            index = next;
        }

        typeIndex = MapUtils.mapFromPairList(entries);
    }
}
