package unnamed;

/** A view that holds a collapsible action view. */
public interface CollapsibleContainer {
}
