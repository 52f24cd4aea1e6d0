package unnamed;

/**
 * Equality and hash depend only on the wrapped class. hashCode requires jClass to be non-null.
 */
public final class ClassReference2 implements ClassHolder {

    public final Class jClass;

    public ClassReference2(Class<?> jClass) {
        this.jClass = jClass;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ClassReference2) && RadioHelpers.safeEquals(this.jClass, ((ClassReference2) obj).jClass);
    }

    public final int hashCode() {
        return this.jClass.hashCode();
    }

    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
