/*
 * Abstract base that declares nothing itself; subclasses get all behaviour from RadioHelpers.
 */
package unnamed;

public abstract class AbstractCommandBase extends RadioHelpers {
}
