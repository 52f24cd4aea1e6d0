package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.Locale;

/**
 * The "show on map" button of the radio face's location dialog: opens the device's map app at the
 * given coordinates (a geo: link with the point as the query, so the map drops a pin there).
 */
public final class CoordinateAction implements Task {
    public final RadioFaceFragment fragment;
    public final Double latitude;
    public final Double longitude;
    public final byte kind;

    public CoordinateAction(RadioFaceFragment fragment, Double latitude, Double longitude, byte kind) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        Context context = this.fragment.getContext();
        if (context != null) {
            String point = String.format(Locale.US, "%.6f,%.6f", this.latitude, this.longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device can show a geo: link.
            }
        }
        return Result.UNIT;
    }
}
