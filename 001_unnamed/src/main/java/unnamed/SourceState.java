package unnamed;

/**
 * The state a SourceHolder is given at construction; nothing reads it yet.
 */
public final class SourceState {
}
