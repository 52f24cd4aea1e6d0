package unnamed;

/** Listens to a task, such as {@link EmptyTaskListener}. */
public interface TaskListener {
}
