package unnamed;

/**
 * Concrete BaseMapIterator (the flatbuffer list table) with no overrides; all behaviour comes from the base class.
 */
public final class DefaultSettings extends BaseMapIterator {
}
