package unnamed;

/** An item shown on the map whose info bubble InfoBubble opens (OfSpec: one marker spec). */
public interface MapItem {
}
