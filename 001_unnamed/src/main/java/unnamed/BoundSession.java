package unnamed;

import java.util.concurrent.ExecutorService;

/** A Session bound to its own executor (ActionTask2 kind 28 submits its work there). */
public interface BoundSession extends Session {
    ExecutorService executor();
}
