/*
 * Shows one satellite on an osmdroid world map: its live position, ground track, horizon footprint
 * and the day-night terminator, plus the observer's marker, visibility ring and pass status when
 * an observer is given. onCreateView sets up the shared tile cache and the map, and onViewCreated
 * hands the repository, NORAD id, observer and this fragment to a background task on the app's
 * worker. updateMap propagates the stored TLE to the current time, creates or moves the marker,
 * centres or follows it, and redraws the footprints and text, asking for new passes once the
 * stored pass has ended. Each drawing method keeps its overlays in fields so the next call can
 * remove them first. onDestroyView clears all view-bound state, but the TLE, satellite info, pass
 * and observer are kept for the next view.
 */
package unnamed;

import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import kotlin.collections.CollectionsKt;
import com.tordavio.radio.R;
import kotlin.collections.EmptyList;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public final class SatelliteMapFragment extends Fragment2 {
    private static final String TAG = "UR-UI";
    private static final String KEY_NORAD = "norad_id";
    /**
     * Argument holding the observer as a double array whose first three values go, in order, to
     * ObserverPosition. Without it there is no observer, so no observer ring is drawn, no passes
     * are fetched and the status shows its no-observer text.
     */
    private static final String KEY_OBSERVER = "observer";

    /**
     * Null when the layout has no map view and after onDestroyView, which is why every drawing
     * method checks it first.
     */
    public MapView mapView;

    public TextView titleText;
    public TextView statusText;
    public TextView distanceText;
    public Chip followChip;
    public View emptyView;
    public Marker satelliteMarker;
    public ObserverPosition observer;
    public TleElements satellite;
    public Satellite satelliteInfo;
    /**
     * Footprint polygons around the sub-satellite point, stored as border and fill pairs. They
     * start as the empty list so that the removal loops in drawFootprints work before the first
     * draw.
     */
    public List coverageOverlays = EmptyList.INSTANCE;
    /**
     * Visibility rings drawn around the observer, stored as border and outline pairs in the same
     * way as coverageOverlays.
     */
    public List coverageOutlines = EmptyList.INSTANCE;

    /**
     * Polylines for the current ground track, two per date-line segment, which are removed before
     * the next track is drawn.
     */
    public List groundTrackOverlays = EmptyList.INSTANCE;

    /**
     * Kept so that the next drawTerminator call can remove the old shading before it adds the new
     * one.
     */
    public Polygon terminatorOverlay;

    /**
     * Drives the status text in updateInfoText, and its LOS time tells updateMap when to fetch
     * passes again.
     */
    public SatellitePass currentPass;
    /**
     * Set by fetchPasses before it queues the fetch, so repeat calls return at once. onDestroyView
     * clears it, so a new view can fetch again.
     */
    public boolean passRequested;
    /**
     * False until the first successful update has zoomed and centred the map. After that, the map
     * only follows the satellite when the follow chip is checked.
     */
    public boolean centered;
    /**
     * Bound to the main looper. onDestroyView drops everything pending on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchRunnable updateTask = new DispatchRunnable(this, (byte) 15);
    /**
     * Taken from the theme in onCreateView and used for the satellite dot, the ground track and
     * the footprint.
     */
    public int trackColor;
    public java.text.DateFormat timeFormat;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    public SatelliteController host;

    /**
     * Samples 181 sub-satellite points over one orbital period from startMs, so the first and last
     * points lie a full revolution apart. For example, a mean motion of 15.5 rev/day gives 1440 /
     * 15.5 ≈ 92.9 min per revolution and a step of 60000 × 92.9 / 180 ≈ 30967 ms.
     */
    public static ArrayList buildOrbitTrack(TleElements tle, long startMs) {
        ArrayList result = new ArrayList();
        Long intervalMs = null;
        // For a decayed TLE, intervalMs stays null and the caller gets an empty list.
        if (!AppLocator.isDecayed(tle)) {
            double minutesPerRev = 1440.0d / tle.meanMotion;
            intervalMs = (long) ((60000.0d * minutesPerRev) / 180.0d);
        }
        if (intervalMs == null) return result;
        long step = intervalMs;
        int i = 0;
        while (i < 181) {
            // i is widened to long before the multiply, so long periods cannot overflow an int.
            long t = startMs + (i * step);
            try {
                GeoCoordinate sub = SatelliteGeometry.ecefToGeodetic(
                        SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(t)).position, t);
                result.add(new GeoPoint(sub.latitudeDeg, sub.longitudeDeg));
                i++;
            } catch (Exception ex) {
                Logger.log('W', TAG, "Satellite ground track computation failed: %s",
                        new Object[]{ex.getMessage()});
                return result;
            }
        }
        return result;
    }

    /**
     * Samples one point every 20 s from AOS up to and including LOS when LOS falls on a step. A
     * 10-minute pass gives 31 points (0, 20, … 600 s), and a pass whose LOS is before its AOS
     * gives none.
     */
    public static ArrayList buildPassTrack(TleElements tle, SatellitePass pass) {
        ArrayList result = new ArrayList();
        try {
            long t = pass.aosTimeMs;
            long end = pass.losTimeMs;
            long step = 20L * 1000L;
            while (t <= end) {
                GeoCoordinate sub = SatelliteGeometry.ecefToGeodetic(
                        SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(t)).position, t);
                result.add(new GeoPoint(sub.latitudeDeg, sub.longitudeDeg));
                t += step;
            }
        } catch (Exception ex) {
            Logger.log('W', TAG, "Satellite pass ground track failed: %s",
                    new Object[]{ex.getMessage()});
        }
        return result;
    }

    /**
     * Cuts the track wherever two neighbouring points differ by more than 180° of longitude, so no
     * line is drawn straight across the map. For example, 179° followed by −179° differ by 358°:
     * 179° ends one segment and −179° starts the next. An empty input gives an empty list.
     */
    public static ArrayList splitAtDateLine(List points) {
        ArrayList segments = new ArrayList();
        ArrayList current2 = new ArrayList();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            current2.add(points.get(i));
            if (i < points.size() - 1) {
                double lonDiff =
                        Math.abs(((GeoPoint) points.get(i + 1)).getLongitude() - ((GeoPoint) points.get(i)).getLongitude());
                if (lonDiff > 180.0d) {
                    segments.add(current2);
                    current2 = new ArrayList();
                }
            }
        }
        // Appends the last open segment. It is empty only when the input is empty.
        if (!current2.isEmpty()) {
            segments.add(current2);
        }
        return segments;
    }

    /**
     * Uses the context as the host if it implements SatelliteController. Otherwise it looks the host up as
     * a component of a RadioActivity, and leaves it null for any other context.
     */
    @Override
    public void onAttach(Context context) {
        SatelliteController candidate;
        super.onAttach(context);
        SatelliteController controller = (SatelliteController) (context instanceof SatelliteController ? context : null);
        if (controller == null) {
            RadioActivity hostActivity =
                    (RadioActivity) (context instanceof RadioActivity ? context : null);
            candidate = hostActivity != null ? (SatelliteController) hostActivity.findComponent(SatelliteController.class) : null;
        } else {
            candidate = controller;
        }
        this.host = candidate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without an arguments bundle.
        Bundle br = requireArguments();
        double[] obsArray = br.getDoubleArray(KEY_OBSERVER);
        // The array needs at least three values, and a missing array leaves observer null.
        this.observer = obsArray != null
                ? new ObserverPosition(obsArray[0], obsArray[1], obsArray[2])
                : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context ctx = requireContext();
        Context appCtx = ctx.getApplicationContext();
        // Tiles are cached under the app's cache directory in maps/tiles, and the directory is
        // created when it is missing.
        File osmdroidBase = new File(appCtx.getCacheDir(), "maps");
        File tileDir = new File(osmdroidBase, "tiles");
        if (!tileDir.isDirectory()) {
            tileDir.mkdirs();
        }
        // Writes into the shared configuration returned by getInstance. The tile cache is 100 MiB
        // (104,857,600 bytes) and the fallback cache is 80 MiB.
        MapCacheConfig config = AppConfig.getInstance();
        config.storageDir = osmdroidBase;
        config.tileDir = tileDir;
        config.appName = "SampleTuner/26.10.107";
        config.tileCacheBytes = 100 * 1048576;
        config.fallbackCacheBytes = 80 * 1048576;
        // The MapView downloads through osmdroid's own configuration, which refuses tiles without
        // a user agent: it gets the same one and cache.
        org.osmdroid.config.IConfigurationProvider osmdroid = org.osmdroid.config.Configuration.getInstance();
        osmdroid.setUserAgentValue(config.appName);
        osmdroid.setOsmdroidBasePath(osmdroidBase);
        osmdroid.setOsmdroidTileCache(tileDir);
        // Inflated without attaching to the container, as onCreateView requires, because the
        // fragment manager adds the view itself.
        View view = inflater.inflate(2131492925, container, false);
        // Each button gets its own listener instance, told apart by the byte argument.
        view.findViewById(R.id.satellite_back).setOnClickListener(new MapClickListener(this, (byte) 0));
        view.findViewById(R.id.satellite_info).setOnClickListener(new MapClickListener(this, (byte) 1));
        this.titleText = (TextView) view.findViewById(R.id.satellite_title);
        this.statusText = (TextView) view.findViewById(R.id.satellite_status);
        this.distanceText = (TextView) view.findViewById(R.id.satellite_info_range);
        this.followChip = (Chip) view.findViewById(R.id.satellite_follow);
        Chip chip = this.followChip;
        if (chip != null) {
            chip.setOnCheckedChangeListener(new CheckedChangeHandler(this, (byte) 1));
        }
        this.emptyView = view.findViewById(R.id.satellite_empty);
        // 48 is the UI_MODE_NIGHT_MASK bits and 32 is UI_MODE_NIGHT_YES, so this is true only when
        // night mode is on.
        boolean isDarkMode =
                (getResources().getConfiguration().uiMode & 48) == 32;
        Theme theme = ArrayMapper.resolveTheme(requireContext(), isDarkMode);
        this.trackColor = theme.trackColor;
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(requireContext());
        this.mapView = (MapView) view.findViewById(R.id.satellite_map);
        MapView mapView = this.mapView;
        // Each map setting below is guarded separately so that a layout without a map view still
        // inflates.
        if (mapView != null) {
            MapViews.configureMap(mapView);
        }
        MapView mapView2 = this.mapView;
        if (mapView2 != null) {
            mapView2.setMultiTouchControls(true);
        }
        MapView mapView3 = this.mapView;
        if (mapView3 != null) {
            // With repetition off and longitude limited to ±180°, only one copy of the world is
            // shown, which matches the date-line splitting of the ground track.
            mapView3.setHorizontalMapRepetitionEnabled(false);
        }
        MapView mapView4 = this.mapView;
        if (mapView4 != null) {
            mapView4.setVerticalMapRepetitionEnabled(false);
        }
        MapView mapView5 = this.mapView;
        if (mapView5 != null) {
            // Latitude is limited to ±85°, the same limit the terminator is clamped to.
            mapView5.setScrollableAreaLimitLatitude(85.0d, -85.0d, 0);
        }
        MapView mapView6 = this.mapView;
        if (mapView6 != null) {
            mapView6.setScrollableAreaLimitLongitude(-180.0d, 180.0d, 0);
        }
        MapView mapView7 = this.mapView;
        if (mapView7 != null) {
            // The view opens at zoom 3, and updateMap zooms to 4 on the first fix.
            mapView7.setMinZoomLevel(2.0d);
        }
        MapView mapView8 = this.mapView;
        if (mapView8 != null) {
            IMapController ctrl = mapView8.getController();
            if (ctrl != null) {
                ((MapController) ctrl).setZoom(3.0d);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RadioApp app = AppLocator.getApp(requireContext());
        SatelliteRepository satelliteRepository = app.tuningController.getSession();
        // Without a repository, no task is queued, so satellite stays null and updateMap does
        // nothing.
        if (satelliteRepository == null) {
            Logger.log('W', TAG, "Satellite map has no repository");
            showEmptyView();
            return;
        }
        // Bundle.getInt returns 0 when the key is absent.
        int noradId = requireArguments().getInt(KEY_NORAD);
        app.bgWorker.execute(
                new RadioUiTask(satelliteRepository, noradId, this, this.observer, (byte) 4));
    }

    /**
     * Converts using the display density. For example, 4 dp at a density of 2.75 gives 11 px.
     */
    public final float dpToPx(float dp) {
        return getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Does nothing without a map or an observer. The marker is not stored in a field and lives
     * only in the map's overlay list.
     */
    public final void showObserverMarker() {
        MapView mapView = this.mapView;
        if (mapView == null) return;
        ObserverPosition observer = this.observer;
        if (observer == null) return;
        Marker marker = new Marker(mapView);
        double lat = observer.latDeg;
        double lng = observer.lngDeg;
        GeoPoint obsPoint = new GeoPoint(lat, lng, 0.0d);
        // Moving the marker also re-shows an open info window at the new place.
        marker.setPosition(obsPoint);
        AppConfig.getInstance();
        marker.setTitle(getString(2131821297));
        // A 24 dp icon is used, with osmdroid's default marker as the fallback when the drawable
        // cannot be loaded.
        BitmapDrawable icon = loadScaledDrawable(2131230893, 24);
        if (icon != null) {
            marker.setIcon(icon);
        } else {
            marker.setDefaultIcon();
        }
        // Centres the icon on the coordinates instead of hanging it from a pin point.
        marker.setAnchor(0.5f, 0.5f);
        mapView.getOverlays().add(marker);
    }

    public final void updateMap() {
        MapView view = this.mapView;
        if (view == null) return;
        TleElements satellite = this.satellite;
        // A missing or decayed TLE skips the whole update.
        if (satellite == null || AppLocator.isDecayed(satellite)) return;
        try {
            // Propagation uses wall-clock time because the TLE epoch is counted in epoch
            // milliseconds.
            long nowMs = System.currentTimeMillis();
            double minutesSinceEpoch = satellite.minutesSinceEpoch(nowMs);
            SatState state = SatelliteGeometry.propagate(satellite, minutesSinceEpoch);
            GeoCoordinate geo = SatelliteGeometry.ecefToGeodetic(state.position, nowMs);
            double lat = geo.latitudeDeg;
            GeoCoordinate geoCoord = geo;
            double lng = geoCoord.longitudeDeg;
            // The marker is created lazily, once per view, since onDestroyView nulls it.
            if (this.satelliteMarker == null) {
                Marker marker = new Marker(view);
                Satellite satInfo = this.satelliteInfo;
                marker.setTitle(satInfo != null ? satInfo.name : null);
                Context ctx = requireContext();
                BitmapDrawable dot = RadioHelpers.createCircleIcon(ctx, this.trackColor,
                        (int) (28.0f * getResources().getDisplayMetrics().density));
                if (dot != null) {
                    marker.setIcon(dot);
                } else {
                    marker.setDefaultIcon();
                }
                marker.setAnchor(0.5f, 0.5f);
                this.satelliteMarker = marker;
                // Added after the existing overlays so it draws on top, and the track and
                // footprint overlays are later inserted at its index, below it.
                view.getOverlays().add(this.satelliteMarker);
            }
            Marker marker2 = this.satelliteMarker;
            if (marker2 != null) {
                GeoPoint newPos = new GeoPoint(lat, lng, 0.0d);
                // Moving the marker also re-shows an open info window at the new place.
                marker2.setPosition(newPos);
                AppConfig.getInstance();
            }
            // The first fix zooms to 4 and jumps to the satellite. Later fixes animate to it only
            // while the follow chip is checked.
            if (!this.centered) {
                IMapController ctrl = view.getController();
                ((MapController) ctrl).setZoom(4.0d);
                IMapController ctrl2 = view.getController();
                ((MapController) ctrl2).setCenter(new GeoPoint(lat, lng));
                this.centered = true;
            } else {
                Chip followChip = this.followChip;
                if (followChip != null && followChip.isChecked()) {
                    IMapController ctrl3 = view.getController();
                    ((MapController) ctrl3).animateTo(new GeoPoint(lat, lng), null, null);
                }
            }
            drawFootprints(geoCoord);
            updateInfoText(state, geoCoord, nowMs);
            SatellitePass pass = this.currentPass;
            // Once the current time is past LOS, new passes are requested. fetchPasses ignores the
            // call while a request is marked as pending.
            if (pass != null && nowMs > pass.losTimeMs) {
                fetchPasses();
            }
            view.invalidate();
        } catch (Exception exc) {
            Logger.log('W', TAG, "Satellite map update failed: %s",
                    new Object[]{exc.getMessage()});
        }
    }

    /**
     * Replaces the previous night-side shading with one computed for the current sun position.
     */
    public final void drawTerminator() {
        MapView view = this.mapView;
        if (view == null) return;
        Polygon existing = this.terminatorOverlay;
        if (existing != null) {
            view.getOverlays().remove(existing);
        }
        Polygon terminator = new Polygon();
        SubsolarPoint subsolar = AppLocator.subsolarPoint(System.currentTimeMillis());
        double solarDecRad = subsolar.declinationRad;
        double sunLonRad = Math.toRadians(subsolar.longitudeDeg);
        IntRange2 range =
                RadioUtils.stepProgression(new IntRange2(-180, 180, 1), 2);
        ArrayList nightSide = new ArrayList(CollectionUtils3.sizeOrDefault(range));
        Iterator iterator = range.iterator();
        while (((IntRangeIterator) iterator).hasMore) {
            int lonInt = ((IntRangeIterator) iterator).nextInt();
            double lonRad = Math.toRadians(lonInt);
            // Finds the latitude where the sun is on the horizon using tan(lat) = −cos(lon −
            // sunLon) / tan(dec). For dec = 0.4 rad (about 23°) at the sun's longitude, this gives
            // atan(−2.37) ≈ −67°. At zero declination the quotient is infinite, so atan gives
            // ±90°, which is clamped to ±85°.
            double latRad = Math.atan(-Math.cos(lonRad - sunLonRad) / Math.tan(solarDecRad));
            Pair2 pair = new Pair2(
                    RadioUtils.coerceInDouble(Math.toDegrees(latRad), -85.0d, 85.0d),
                    Double.valueOf(lonInt));
            nightSide.add(pair);
        }
        // Close the polygon over the pole that lies in darkness
        double poleLat = solarDecRad > 0.0d ? -85.0d : 85.0d;
        // The corners go at 180 and then −180, so the outline runs west to east along the curve
        // and returns along the pole latitude.
        Pair2 pair3 = new Pair2(Double.valueOf(poleLat), 180.0d);
        Pair2 pair4 = new Pair2(Double.valueOf(poleLat), -180.0d);
        ArrayList polygon =
                ListUtils.plus(nightSide, CollectionUtils2.listOf(new Pair2[]{pair3, pair4}));
        ArrayList points = new ArrayList(CollectionUtils3.sizeOrDefault(polygon));
        int size = polygon.size();
        for (int i = 0; i < size; i++) {
            Pair2 itemPair = (Pair2) polygon.get(i);
            points.add(new GeoPoint(
                    ((Number) itemPair.first).doubleValue(),
                    ((Number) itemPair.second).doubleValue()));
        }
        terminator.setPoints(points);
        terminator.getFillPaint().setColor(requireContext().getColor(2131100734));
        terminator.getOutlinePaint().setColor(requireContext().getColor(2131100735));
        terminator.getOutlinePaint().setStrokeWidth(dpToPx(0.5f));
        this.terminatorOverlay = terminator;
        // Index 0 puts the shading beneath every other overlay.
        view.getOverlays().add(0, this.terminatorOverlay);
    }

    /**
     * Replaces the previous track with one polyline pair per date-line segment. A wider border in
     * the surface colour is drawn first and the track line on top of it.
     */
    public final void drawGroundTrack(List points) {
        MapView view = this.mapView;
        if (view == null) return;
        for (Polyline existing : (List<Polyline>) this.groundTrackOverlays) {
            view.getOverlays().remove(existing);
        }
        ArrayList segments = splitAtDateLine(points);
        ArrayList overlays = new ArrayList();
        int size = segments.size();
        for (int i = 0; i < size; i++) {
            List seg = (List) segments.get(i);
            Polyline polyline = new Polyline();
            polyline.setPoints(seg);
            polyline.getOutlinePaint().setColor(this.trackColor);
            polyline.getOutlinePaint().setStrokeWidth(dpToPx(4.0f));
            Context ctx = requireContext();
            Polyline border = new Polyline();
            border.setPoints(polyline.getActualPoints());
            border.getOutlinePaint().setColor(AppConfig.resolveColor(ctx, R.attr.colorSurface));
            float width = polyline.getOutlinePaint().getStrokeWidth();
            // The border is 2 dp wider than the track. At density 2, for example, the track is 8
            // px and the border 12 px, leaving a 2 px edge on each side.
            border.getOutlinePaint().setStrokeWidth(RadioHelpers.dpToPx(ctx, 2.0f) + width);
            border.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
            // The border comes first in the pair so that it draws underneath the track.
            List lines = CollectionUtils2.listOf(new Polyline[]{border, polyline});
            CollectionsKt.addAll(overlays, lines);
        }
        this.groundTrackOverlays = overlays;
        Marker marker = this.satelliteMarker;
        // The overlays go at the marker's index, which pushes the marker up so it stays on top.
        // When there is no marker, or it is not in the list, they go at the end.
        Integer insertAt = null;
        if (marker != null) {
            int markerIndex = view.getOverlays().indexOf(marker);
            Integer pos = markerIndex >= 0 ? markerIndex : null;
            insertAt = pos != null ? pos : Integer.valueOf(view.getOverlays().size());
        } else {
            insertAt = Integer.valueOf(view.getOverlays().size());
        }
        view.getOverlays().addAll((int) insertAt, (java.util.Collection) this.groundTrackOverlays);
        view.invalidate();
    }

    public final void drawFootprints(GeoCoordinate sub) {
        MapView view = this.mapView;
        if (view == null) return;
        // Ground distance from the sub-satellite point to the horizon, in km
        double footprintRadiusKm = Math.acos(6378.137d / (sub.altitudeKm + 6378.137d)) * 6378.137d;
        for (Polygon overlay : (List<Polygon>) this.coverageOverlays) {
            view.getOverlays().remove(overlay);
        }
        for (Polygon overlay : (List<Polygon>) this.coverageOutlines) {
            view.getOverlays().remove(overlay);
        }
        // The footprint radius is R·acos(R / (R + h)). At h = 420 km this is acos(0.9382) ≈ 0.353
        // rad, or about 2250 km. A negative altitude pushes the acos argument above 1, giving NaN,
        // which fails this test and leaves both lists empty.
        if (Math.abs(footprintRadiusKm) <= Double.MAX_VALUE) {
            // One border and fill pair is made for each ring that circleRings returns.
            List rings = StringUtils2.circleRings(sub.latitudeDeg, sub.longitudeDeg, footprintRadiusKm);
            Context ctx = requireContext();
            ArrayList footprints = new ArrayList();
            Iterator iter = rings.iterator();
            while (iter.hasNext()) {
                List ring = (List) iter.next();
                Polygon overlay = new Polygon();
                ArrayList pts = new ArrayList(CollectionUtils3.sizeOrDefault(ring));
                Iterator ptIter = ring.iterator();
                while (ptIter.hasNext()) {
                    Pair2 pt = (Pair2) ptIter.next();
                    double latVal = ((Number) pt.first).doubleValue();
                    double lngVal = ((Number) pt.second).doubleValue();
                    pts.add(new GeoPoint(latVal, lngVal));
                }
                overlay.setPoints(pts);
                // An alpha of 30 out of 255 gives a fill of about 12% opacity.
                overlay.getFillPaint().setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(this.trackColor, 30));
                overlay.getOutlinePaint().setColor(this.trackColor);
                overlay.getOutlinePaint().setStrokeWidth(dpToPx(1.0f));
                float width = overlay.getOutlinePaint().getStrokeWidth();
                Polygon border = new Polygon();
                border.setPoints(overlay.getActualPoints());
                border.getFillPaint().setColor(0);
                border.getOutlinePaint().setColor(AppConfig.resolveColor(ctx, R.attr.colorSurface));
                border.getOutlinePaint().setStrokeWidth(RadioHelpers.dpToPx(ctx, 2.0f) + width);
                List pair = CollectionUtils2.listOf(new Polygon[]{border, overlay});
                CollectionsKt.addAll(footprints, pair);
            }
            this.coverageOverlays = footprints;
            ObserverPosition obs = this.observer;
            // The same radius around the observer marks where the sub-satellite point must lie for
            // the satellite, at its current altitude, to be above the observer's horizon.
            List obsRings = obs != null
                    ? StringUtils2.circleRings(obs.latDeg, obs.lngDeg, footprintRadiusKm)
                    : null;
            if (obsRings == null) {
                obsRings = EmptyList.INSTANCE;
            }
            ArrayList outlines = new ArrayList();
            Iterator outerIter = obsRings.iterator();
            while (outerIter.hasNext()) {
                List ring = (List) outerIter.next();
                Polygon overlay = new Polygon();
                ArrayList pts = new ArrayList(CollectionUtils3.sizeOrDefault(ring));
                Iterator ptIter = ring.iterator();
                while (ptIter.hasNext()) {
                    Pair2 pt = (Pair2) ptIter.next();
                    double latVal = ((Number) pt.first).doubleValue();
                    double lngVal = ((Number) pt.second).doubleValue();
                    pts.add(new GeoPoint(latVal, lngVal));
                }
                overlay.setPoints(pts);
                // Observer rings are drawn as outlines only, with no fill.
                overlay.getFillPaint().setColor(0);
                overlay.getOutlinePaint().setColor(ctx.getColor(2131100733));
                overlay.getOutlinePaint().setStrokeWidth(dpToPx(1.5f));
                float width = overlay.getOutlinePaint().getStrokeWidth();
                Polygon border = new Polygon();
                border.setPoints(overlay.getActualPoints());
                border.getFillPaint().setColor(0);
                border.getOutlinePaint().setColor(AppConfig.resolveColor(ctx, R.attr.colorSurface));
                border.getOutlinePaint().setStrokeWidth(RadioHelpers.dpToPx(ctx, 2.0f) + width);
                List pair = CollectionUtils2.listOf(new Polygon[]{border, overlay});
                CollectionsKt.addAll(outlines, pair);
            }
            this.coverageOutlines = outlines;
            Marker marker = this.satelliteMarker;
            Integer insertAt = null;
            if (marker != null) {
                int markerIndex = view.getOverlays().indexOf(marker);
                Integer pos = markerIndex >= 0 ? markerIndex : null;
                insertAt = pos != null ? pos : Integer.valueOf(view.getOverlays().size());
            } else {
                insertAt = Integer.valueOf(view.getOverlays().size());
            }
            // Footprints come before observer rings, so the rings draw over the shaded area, and
            // both sit below the satellite marker.
            view.getOverlays().addAll((int) insertAt,
                    (java.util.Collection) ListUtils.plus(this.coverageOverlays, this.coverageOutlines));
            return;
        }
        // Reached only for a non-finite radius. The old overlays have already been removed, so
        // nothing is shown.
        List empty = EmptyList.INSTANCE;
        this.coverageOverlays = empty;
        this.coverageOutlines = empty;
    }

    public final void updateInfoText(SatState state, GeoCoordinate coord, long nowMs) {
        ObserverPosition obs = this.observer;
        boolean overhead = false;
        if (obs != null) {
            LookAngles look = SatelliteGeometry.lookAngles(obs, state, nowMs);
            // Any elevation of zero or above counts as above the horizon.
            overhead = look.elevation >= 0.0d;
        }
        java.text.DateFormat fmt = this.timeFormat;
        TextView statusView = this.statusText;
        if (statusView != null) {
            SatellitePass pass = this.currentPass;
            boolean hasObs = obs != null;
            DispatchFunction4 res = new DispatchFunction4(this, (byte) 13);
            String statusStr;
            // Status is chosen in priority order: no observer, then inside the current pass window
            // (showing the LOS time), then above the horizon, then before AOS (with the start
            // time, countdown and direction), then after LOS, and otherwise a fallback text.
            if (!hasObs) {
                statusStr = (String) res.combine(2131821921, new Object[0]);
            } else if (pass != null && nowMs <= pass.losTimeMs && pass.aosTimeMs <= nowMs) {
                Object[] args = new Object[1];
                String endStr =
                        fmt != null ? fmt.format(new java.util.Date(pass.losTimeMs)) : null;
                // With no time format, the time argument is left empty.
                if (endStr == null) endStr = "";
                args[0] = endStr;
                statusStr = (String) res.combine(2131821295, args);
            } else if (overhead) {
                statusStr = (String) res.combine(2131821294, new Object[0]);
            } else if (pass != null && nowMs < pass.aosTimeMs) {
                Object[] args = new Object[3];
                String startStr =
                        fmt != null ? fmt.format(new java.util.Date(pass.aosTimeMs)) : null;
                if (startStr == null) startStr = "";
                args[0] = startStr;
                // For example, an AOS 10 minutes ahead gives 600,000 ms.
                long untilMs = pass.aosTimeMs - nowMs;
                args[1] = ChannelHelper.formatDuration(untilMs, res);
                args[2] = SignalUtils.compassPoint(pass.aosAzimuth);
                statusStr = (String) res.combine(2131821291, args);
            } else if (pass != null && nowMs > pass.losTimeMs) {
                statusStr = (String) res.combine(2131821910, new Object[0]);
            } else {
                statusStr = (String) res.combine(2131821296, new Object[0]);
            }
            statusView.setText(statusStr);
        }
        RadioApp radioApp = AppLocator.getApp(requireContext());
        boolean useMetric = (Boolean) RadioApp.readPreference(radioApp, PrefKeys.metricUnitsSetting);
        double altitudeKm = coord.altitudeKm;
        // Converts km to miles with 1.609344. For example, 420 km gives 260.97, which rounds to
        // 261.
        double distText = useMetric ? altitudeKm : altitudeKm / 1.609344d;
        int unitRes =
                useMetric ? 2131821289 : 2131821290;
        TextView distanceView = this.distanceText;
        if (distanceView != null) {
            String unitStr = getString(unitRes, AppLocator.roundToInt(distText));
            String gridStr =
                    MaidenheadGrid.encode(coord.latitudeDeg, coord.longitudeDeg);
            distanceView.setText(getString(2131821293, unitStr, gridStr));
        }
    }

    /**
     * Needs no pending request, an observer, a TLE and a repository, and returns quietly if any is
     * missing.
     */
    public final void fetchPasses() {
        if (this.passRequested) return;
        ObserverPosition obs = this.observer;
        if (obs == null) return;
        TleElements satellite = this.satellite;
        if (satellite == null) return;
        RadioApp app = AppLocator.getApp(requireContext());
        SatelliteRepository satelliteRepository = app.tuningController.getSession();
        if (satelliteRepository == null) return;
        // Set before queuing, so calls made while the fetch runs return at once.
        this.passRequested = true;
        int noradId = requireArguments().getInt(KEY_NORAD);
        AppLocator.getApp(requireContext()).bgWorker.execute(
                new PassFetchTask(satelliteRepository, noradId, obs, this, satellite, (byte) 2));
    }

    public final void showEmptyView() {
        View empty = this.emptyView;
        if (empty != null) {
            EmptyStateHelper.bind(empty, 2131820988,
                    2131821920, null, null, 12);
        }
        View empty2 = this.emptyView;
        if (empty2 != null) {
            // The empty state replaces the map: it is made visible and the map is removed from the
            // layout.
            empty2.setVisibility(View.VISIBLE);
        }
        View map = this.mapView;
        if (map != null) {
            map.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the drawable into a square bitmap of sizeDp × density pixels, for example 72 px for
     * 24 dp at density 3, stretching it to that square. Returns null when no drawable is found.
     */
    public final BitmapDrawable loadScaledDrawable(int resId, int sizeDp) {
        Drawable drawable = requireContext().getDrawable(resId);
        if (drawable == null) return null;
        int px = (int) (sizeDp * getResources().getDisplayMetrics().density);
        android.graphics.Bitmap bitmap =
                android.graphics.Bitmap.createBitmap(px, px, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, px, px);
        drawable.draw(canvas);
        android.content.res.Resources res = getResources();
        return new BitmapDrawable(res, bitmap);
    }

    @Override
    public void onPause() {
        this.mCalled = true;
        MapView map = this.mapView;
        if (map != null) {
            map.onPause();
        }
    }

    @Override
    public void onResume() {
        this.mCalled = true;
        MapView map = this.mapView;
        if (map != null) {
            map.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        this.mCalled = true;
        Handler h = this.handler;
        // Drops every pending callback and message before the views go, so nothing runs against a
        // detached map.
        h.removeCallbacksAndMessages(null);
        MapView map = this.mapView;
        if (map != null) {
            map.onDetach();
        }
        this.mapView = null;
        this.titleText = null;
        this.statusText = null;
        this.distanceText = null;
        this.followChip = null;
        this.timeFormat = null;
        this.emptyView = null;
        this.satelliteMarker = null;
        // Resets the view-bound state so a recreated view re-centres, rebuilds its marker and
        // overlays, and can fetch passes again.
        List empty = EmptyList.INSTANCE;
        this.groundTrackOverlays = empty;
        this.passRequested = false;
        this.coverageOverlays = empty;
        this.coverageOutlines = empty;
        this.terminatorOverlay = null;
        this.centered = false;
    }

    @Override
    public void onDetach() {
        this.host = null;
        this.mCalled = true;
    }

    public final void postToMainThread(Task task) {
        Activity activity = getActivity();
        if (activity != null) {
            // Runs the task on the UI thread. It is dropped when the fragment has no activity.
            activity.runOnUiThread(new BackgroundTask(this, task, (byte) 5));
        }
    }

    /** The 5 s map update runs only while the map is resumed and shown. */
    public final boolean shouldRefresh() {
        return isResumed() && !isHidden();
    }
}
