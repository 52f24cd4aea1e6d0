package unnamed;

/** Whether passes predicted for one observer position still hold for another. */
public final class ObserverProximity {
    /** Positions closer than this, in km, see the same passes to within a few seconds. */
    public static final double NEAR_KM = 10.0;

    /** True when the observer lies within NEAR_KM of latDeg/lngDeg (great-circle distance). */
    public static boolean isNear(double latDeg, double lngDeg, ObserverPosition observer) {
        double lat1 = Math.toRadians(latDeg);
        double lat2 = Math.toRadians(observer.latDeg);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(observer.lngDeg - lngDeg);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2.0 * 6371.0 * Math.asin(Math.min(1.0, Math.sqrt(h))) < NEAR_KM;
    }
}
