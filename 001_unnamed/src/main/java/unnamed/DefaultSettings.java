package unnamed;

/**
 * Concrete BaseSettings with no overrides; all behaviour comes from the base class.
 */
public final class DefaultSettings extends BaseSettings {
}
