package unnamed;

/** A declaration container backed by a Java class, as a class reference is. */
public interface ClassContainer {
}
