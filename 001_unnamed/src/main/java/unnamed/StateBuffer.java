package unnamed;

/**
 * The buffer each StateHolder makes for itself at construction; nothing reads it yet.
 */
public final class StateBuffer {
}
