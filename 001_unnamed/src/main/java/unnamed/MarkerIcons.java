package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tordavio.radio.R;

/** The icons MapFragment draws its markers with: APRS stations, radio stations and the user. */
public final class MarkerIcons {
    public final Context context;
    public final Drawable aprsIcon;
    public final Drawable radioIcon;
    public final Drawable userIcon;

    public MarkerIcons(Context context) {
        this.context = context;
        this.aprsIcon = context.getDrawable(R.drawable.ic_location_aprs);
        this.radioIcon = context.getDrawable(R.drawable.ic_person_marker);
        this.userIcon = context.getDrawable(R.drawable.people_location_dot);
    }
}
