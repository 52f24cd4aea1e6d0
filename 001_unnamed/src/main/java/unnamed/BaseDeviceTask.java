/*
 * Abstract subclass of RadioHelpers that declares no members of its own.
 */
package unnamed;

public abstract class BaseDeviceTask extends RadioHelpers {
}
