/*
 * TaskListener with no members of its own; each callback keeps the interface's default behavior.
 */
package unnamed;

public final class EmptyTaskListener implements TaskListener {
}
