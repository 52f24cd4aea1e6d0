package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** The PTT request being started (Controller.txRequestHolder); cleared when TX ends. */
public final class RequestHolder {
    public final AtomicReference current = new AtomicReference<>(null);
}
