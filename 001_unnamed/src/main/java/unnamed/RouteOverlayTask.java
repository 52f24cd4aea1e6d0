/*
 * Publishes a satellite's data to the map fragment and draws its route when call() runs. It stores
 * the satellite, elements and pass on the fragment, sets the title, and shows the observer marker
 * and terminator. Each date-line segment of the route points then gets a wide surface-coloured
 * outline with the track line above it. When the orbit is not decayed, markers are placed about
 * every ten minutes along the points. Finally the ground track is drawn from the timestamps, the
 * fragment's update task is posted, and RadioUtils2.UNIT is returned.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import kotlin.collections.EmptyList;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public final class RouteOverlayTask implements Task {
    public final SatelliteMapFragment fragment;
    public final Satellite info;
    public final TleElements track;
    public final SatellitePass settings;
    public final ArrayList points;
    public final long startTime;
    public final List entries;

    public RouteOverlayTask(SatelliteMapFragment fragment, Satellite satellite, TleElements tleElements, SatellitePass passWindow, ArrayList routePoints, long startTime, List routeTimestamps) {
        this.fragment = fragment;
        this.info = satellite;
        this.track = tleElements;
        this.settings = passWindow;
        this.points = routePoints;
        this.startTime = startTime;
        this.entries = routeTimestamps;
    }

    @Override
    public final Object call() {
        // The fragment's satellite, elements and pass are replaced before any drawing, so the
        // fragment calls below work with the new satellite.
        final SatelliteMapFragment satelliteMapFragment = this.fragment;
        Satellite satellite = this.info;
        satelliteMapFragment.satelliteInfo = satellite;
        TleElements tleElements = this.track;
        satelliteMapFragment.satellite = tleElements;
        satelliteMapFragment.currentPass = this.settings;
        TextView satelliteTitle = satelliteMapFragment.titleText;
        if (satelliteTitle != null) {
            satelliteTitle.setText(satellite.name);
        }
        satelliteMapFragment.showObserverMarker();
        satelliteMapFragment.drawTerminator();
        // Milliseconds between track points: the orbital period split into 180 steps
        final Long periodMillis = AppLocator.isDecayed(tleElements) ? null : Long.valueOf((long) (1440.0d / tleElements.meanMotion * 60000.0d / 180.0d));

        MapView mapView = satelliteMapFragment.mapView;
        if (mapView != null) {
            ArrayList points = this.points;
            // With no map view or no points, no lines or markers are drawn, but the ground track
            // and update task below still run.
            if (!points.isEmpty()) {
                ArrayList segments = SatelliteMapFragment.splitAtDateLine(points);
                int count = segments.size();
                for (int n = 0; n < count; n++) {
                    final List segment = (List) segments.get(n);
                    Polyline pathOverlay = new Polyline();
                    pathOverlay.setPoints((List)segment);
                    pathOverlay.getOutlinePaint().setColor(satelliteMapFragment.trackColor);
                    pathOverlay.getOutlinePaint().setStrokeWidth(satelliteMapFragment.dpToPx(1.5f));
                    List mapOverlays = mapView.getOverlays();
                    Context hostContext = satelliteMapFragment.getContext();
                    // Wider outline drawn beneath the track line
                    Polyline pathOverlay2 = new Polyline();
                    pathOverlay2.setPoints(pathOverlay.getActualPoints());
                    pathOverlay2.getOutlinePaint().setColor(AppConfig.resolveColor(hostContext, com.tordavio.radio.R.attr.colorSurface));
                    // The outline copies the track's points and is 2 dp wider than the track
                    // (density times 2 added), with round caps. It is added to the overlays first,
                    // so it is drawn beneath the track.
                    pathOverlay2.getOutlinePaint().setStrokeWidth(pathOverlay.getOutlinePaint().getStrokeWidth() + ((hostContext.getResources().getDisplayMetrics().density * 2.0f) / 1.0f));
                    pathOverlay2.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
                    mapOverlays.add(pathOverlay2);
                    mapView.getOverlays().add(pathOverlay);
                }
                if (periodMillis != null) {
                    BitmapDrawable satelliteDrawable = satelliteMapFragment.loadScaledDrawable(2131230892, 8);
                    long period = periodMillis;
                    int pointCount = points.size();
                    List offsets = EmptyList.INSTANCE;
                    long startTime = this.startTime;
                    // period > 0 guards the divisions below. If no ten-minute mark falls within
                    // the route, offsets stays empty and no marker is placed.
                    if (period > 0L && pointCount != 0) {
                        // Marker times every ten minutes, from the first full ten minutes after the start to the last point
                        Long firstMark = (startTime / 600000L + 1L) * 600000L;
                        // With startTime 1,000,000 ms, firstMark is (1 + 1) * 600,000 = 1,200,000.
                        // A start exactly on 1,200,000 gives 1,800,000, because the first mark
                        // always lies strictly after the start.
                        Sequence marks = SequencesKt.generateSequence(firstMark, (Function1<Long, Long>) mark -> mark + 600000L);
                        // The last point lies (pointCount - 1) periods after startTime, so marks
                        // past that time are cut off.
                        long endTime = (pointCount - 1) * period + startTime;
                        Iterator iterator = SequencesKt.takeWhile(marks, (Function1<Long, Boolean>) mark -> mark <= endTime).iterator();
                        if (iterator.hasNext()) {
                            long firstOffset = (Long) iterator.next() - startTime;
                            // Adding half a period rounds each mark to the nearest point index. An
                            // offset of 200,000 ms with a period of 32,000 ms gives 216,000 /
                            // 32,000 = 6.
                            Integer firstIndex = (int) ((period / 2L + firstOffset) / period);
                            if (!iterator.hasNext()) {
                                offsets = StringUtils2.singletonList(firstIndex);
                            } else {
                                ArrayList indices = new ArrayList<>();
                                offsets = indices;
                                indices.add(firstIndex);
                                while (iterator.hasNext()) {
                                    long nextOffset = (Long) iterator.next() - startTime;
                                    indices.add(Integer.valueOf((int) ((period / 2L + nextOffset) / period)));
                                }
                            }
                        }
                    }
                    for (Number number : (List<Number>) offsets) {
                        int index = number.intValue();
                        // An index past the end of the points yields null and is skipped.
                        GeoPoint mapPoint = (GeoPoint) ListUtils.getOrNull(index, points);
                        if (mapPoint == null) {
                            continue;
                        }
                        List mapOverlays = mapView.getOverlays();
                        Marker marker = new Marker(mapView);
                        marker.setPosition(mapPoint);
                        if (satelliteDrawable != null) {
                            marker.setIcon(satelliteDrawable);
                        } else {
                            marker.setDefaultIcon();
                        }
                        DateFormat timeFormat = satelliteMapFragment.timeFormat;
                        // The title shows the time of the chosen point (period times index plus
                        // start), not the exact ten-minute mark. Without a time format it is null.
                        marker.setTitle(timeFormat != null ? timeFormat.format(new Date(periodMillis.longValue() * index + startTime)) : null);
                        // Anchoring at 0.5, 0.5 centres the icon on the point.
                        marker.setAnchor(0.5f, 0.5f);
                        mapOverlays.add(marker);
                    }
                }
            }
        }

        // The ground track and the posted update task run whether or not anything above was drawn.
        satelliteMapFragment.drawGroundTrack(this.entries);
        satelliteMapFragment.handler.post(satelliteMapFragment.updateTask);
        return RadioUtils2.UNIT;
    }
}
