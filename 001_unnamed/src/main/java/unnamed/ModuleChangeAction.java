package unnamed;

/**
 * The delayed module step of M17Session, run by TaskDispatcher kind 1 under the session's
 * stateLock once no newer generation has started: kind 0 follows a DISC (module change, 50 ms)
 * and kind 1 a connect made before any module was chosen (100 ms). Both send CONN for the
 * session's module; one still unchosen links module 'A', as setVersion does for an unmapped
 * version.
 */
public final class ModuleChangeAction implements Task {
    public final M17Session session;
    public final byte kind;

    public ModuleChangeAction(M17Session session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        char module = session.module;
        session.sendConnect(module != ' ' ? module : 'A');
        return RadioUtils2.UNIT;
    }
}
