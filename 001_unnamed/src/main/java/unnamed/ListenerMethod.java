package unnamed;

import java.lang.reflect.Method;

/**
 * One observer method that ObserverRegistry calls: kind gives its arity (0 no argument, 1 the
 * dispatcher, 2 the dispatcher and the event).
 */
public final class ListenerMethod {
    public final int kind;
    public final Method method;

    public ListenerMethod(int kind, Method method) {
        this.kind = kind;
        this.method = method;
        method.setAccessible(true);
    }
}
