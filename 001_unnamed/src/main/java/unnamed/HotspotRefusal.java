package unnamed;

/** Why a hotspot or reflector refused a connection; the UI gives each kind its own text. */
public interface HotspotRefusal {
}
