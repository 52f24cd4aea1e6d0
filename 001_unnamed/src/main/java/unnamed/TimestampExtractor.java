package unnamed;

import android.location.Location;

/** Gives a location fix's time as its elapsed-realtime nanoseconds, the key for freshness. */
public final class TimestampExtractor {
    public static final TimestampExtractor INSTANCE = new TimestampExtractor();

    public final Object extract(Object item) {
        return ((Location) item).getElapsedRealtimeNanos();
    }
}
