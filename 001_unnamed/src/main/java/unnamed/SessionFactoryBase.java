package unnamed;

/** Makes a store for an RF stage (SessionFactory). */
public interface SessionFactoryBase {
    BaseStore create(RfStage type, SessionOptions options);
}
