/*
 * Abstract type that adds no members to RadioHelpers; subclasses inherit its behavior unchanged.
 */
package unnamed;

public abstract class AbstractValueHolder extends RadioHelpers {
}
