/*
 * ClassHolder that wraps a Class. Two references are equal when their wrapped classes match,
 * hashing uses that class, and toString adds a note that Kotlin reflection is not available.
 */
package unnamed;

public final class PackageReference implements ClassHolder {

    public final Class jClass;

    public PackageReference(Class<?> jClass) {
        this.jClass = jClass;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof PackageReference) && RadioHelpers.safeEquals(this.jClass, ((PackageReference) obj).jClass);
    }

    public final int hashCode() {
        return this.jClass.hashCode();
    }

    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
