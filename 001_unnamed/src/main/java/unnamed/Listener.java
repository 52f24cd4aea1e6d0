package unnamed;

/**
 * The function type of arity 14 in ClassReference's list; like the other arity markers it declares
 * nothing beyond CounterBase and only tags implementing types.
 */
public interface Listener extends CounterBase {
}
