/*
 * Abstract subclass of ThemeResolver that adds no members of its own.
 */
package unnamed;

public abstract class ViewModelBase extends ThemeResolver {
}
