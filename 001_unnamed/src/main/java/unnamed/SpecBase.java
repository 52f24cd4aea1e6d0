package unnamed;

/** The base of the spec types; {@link DefaultSpec} is the plain one. */
public abstract class SpecBase {
}
