package unnamed;

/**
 * The host of the satellite screens (pass lists, tracker, map), found from a fragment's context
 * or as an activity component; SatelliteControllerImpl is the one implementation.
 */
public interface SatelliteController {
}
