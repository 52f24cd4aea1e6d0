package unnamed;

/** A value with its own name for diag events; DiagReporter writes getName() in its place. */
public interface Nameable {
    String getName();
}
