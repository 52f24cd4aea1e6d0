package unnamed;

/**
 * A type that stands for one Java class (PackageReference, the wrapper used where Kotlin reflection
 * is not available). It declares nothing; nothing calls through it.
 */
public interface ClassHolder {
}
