/*
 * Maps Java class names to the Kotlin names that stand in for them: the eight primitive keywords
 * and their box classes, plus core java.lang and java.util types. The static initializer fills the
 * table once when the class loads. After that, kotlinNameOf only reads it and returns null for any
 * name not in the table.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Kotlin names of the Java classes Kotlin maps to its own (primitives, their boxes and the core
 * types), as used for view-model keys. Other classes have none.
 */
public final class ClassNames {
    private static final Map<String, String> KOTLIN_NAMES = new HashMap<>();

    static {
        // Each row holds a primitive keyword, its box class and the Kotlin simple name. The loop
        // maps both of the first two to the same name, so "int" and "java.lang.Integer" both give
        // "kotlin.Int".
        String[][] primitives = {
                {"boolean", "java.lang.Boolean", "Boolean"}, {"char", "java.lang.Character", "Char"},
                {"byte", "java.lang.Byte", "Byte"}, {"short", "java.lang.Short", "Short"},
                {"int", "java.lang.Integer", "Int"}, {"float", "java.lang.Float", "Float"},
                {"long", "java.lang.Long", "Long"}, {"double", "java.lang.Double", "Double"}};
        for (String[] p : primitives) {
            KOTLIN_NAMES.put(p[0], "kotlin." + p[2]);
            KOTLIN_NAMES.put(p[1], "kotlin." + p[2]);
        }
        KOTLIN_NAMES.put("java.lang.Object", "kotlin.Any");
        KOTLIN_NAMES.put("java.lang.String", "kotlin.String");
        KOTLIN_NAMES.put("java.lang.CharSequence", "kotlin.CharSequence");
        KOTLIN_NAMES.put("java.lang.Throwable", "kotlin.Throwable");
        KOTLIN_NAMES.put("java.lang.Cloneable", "kotlin.Cloneable");
        KOTLIN_NAMES.put("java.lang.Number", "kotlin.Number");
        KOTLIN_NAMES.put("java.lang.Comparable", "kotlin.Comparable");
        KOTLIN_NAMES.put("java.lang.Enum", "kotlin.Enum");
        KOTLIN_NAMES.put("java.lang.annotation.Annotation", "kotlin.Annotation");
        KOTLIN_NAMES.put("java.lang.Iterable", "kotlin.collections.Iterable");
        KOTLIN_NAMES.put("java.util.Iterator", "kotlin.collections.Iterator");
        KOTLIN_NAMES.put("java.util.Collection", "kotlin.collections.Collection");
        KOTLIN_NAMES.put("java.util.List", "kotlin.collections.List");
        KOTLIN_NAMES.put("java.util.Set", "kotlin.collections.Set");
        KOTLIN_NAMES.put("java.util.ListIterator", "kotlin.collections.ListIterator");
        KOTLIN_NAMES.put("java.util.Map", "kotlin.collections.Map");
        // The key is the binary name with '$', as Class.getName writes nested classes, so looking
        // up "java.util.Map.Entry" finds nothing.
        KOTLIN_NAMES.put("java.util.Map$Entry", "kotlin.collections.Map.Entry");
    }

    private ClassNames() {
    }

    /** The Kotlin name for a Java class name, or null when Kotlin keeps the Java one. */
    public static String kotlinNameOf(String javaName) {
        // Unlisted names such as "java.util.ArrayList" give null, the same as a class Kotlin keeps
        // under its Java name.
        return KOTLIN_NAMES.get(javaName);
    }
}
