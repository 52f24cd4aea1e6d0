package unnamed;

/** The options handed to SessionFactoryBase.create. */
public interface SessionOptions {
}
