/*
 * Concrete SpecBase with nothing added or overridden.
 */
package unnamed;

public final class DefaultSpec extends SpecBase {
}
