/*
 * Shows the user's position, nearby stations and friend entries as drawn badge markers on an
 * osmdroid map. onCreate takes the highlight callsign and coordinates from the arguments.
 * onCreateView configures the tile cache and the map's limits, and onViewCreated wires the mode
 * toggle and fit buttons before loadStations hands a fetch task to the app's background worker.
 * refreshOverlays rebuilds every marker from the stations and aprsEntries lists through
 * buildMarkers, then, once, when pendingFit is set, either centres on the highlighted station or
 * fits all online markers. Loading, fitting and rendering all do nothing until both lat and lng
 * are known.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.button.MaterialButtonToggleGroup
import com.tordavio.radio.R
import com.tordavio.radio.RadioActivity
import com.tordavio.radio.RadioApp
import java.io.File
import kotlin.math.ceil
import kotlin.math.max
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsDisplay
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class MapFragment : Fragment2() {

    @JvmField var mapView: MapView? = null
    /**
     * Compared case-insensitively with every marker's callsign; a match is drawn larger and
     * becomes the centre on the first fit.
     */
    @JvmField var highlightCallsign: String? = null
    /**
     * Set by the one-time centring in refreshOverlays, so later refreshes leave the camera where
     * the user moved it.
     */
    @JvmField var centered = false
    /**
     * Must be true for that one-time centring to run; nothing in this class sets it.
     */
    @JvmField var pendingFit = false
    /**
     * Records whether the last refresh ran at zoom 12 or more, the same threshold buildMarkers
     * uses to label stations that are not friends.
     */
    @JvmField var zoomedIn = false

    /**
     * Read only while offlineMode is false; both lists are read again by buildMarkers on each
     * refresh.
     */
    @JvmField var stations: List<ActiveUser> = emptyList()
    @JvmField var aprsEntries: List<FriendRecord> = emptyList()

    /**
     * The own position stays null unless both "lat" and "lng" arguments exist.
     */
    @JvmField var lat: Double? = null
    @JvmField var lng: Double? = null

    @JvmField var mapListener: RadioAlertPresenter? = null

    /**
     * Its tertiary member is cast to Disposables and cleared in onDestroyView.
     */
    @JvmField val presenter = RadioUiHelper(this, CompatWrapper(this, 18.toByte()))

    /**
     * When true, buildMarkers drops the stations list and the toggle starts on the offline button.
     */
    @JvmField var offlineMode = false

    @JvmField val disposables = Disposables()

    @JvmField val sheetPresenter = SheetPresenter(this, disposables)

    /**
     * Created per view and cleared in onDestroyView, so refreshOverlays returns early when no view
     * exists.
     */
    @JvmField var markerStyles: MarkerIcons? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host is not a RadioActivity or has no such component.
        mapListener = (context as? RadioActivity)?.findComponent(RadioAlertPresenter::class.java) as RadioAlertPresenter?
    }

    override fun onDetach() { mapListener = null; super.onDetach() }
    override fun onPause()  { super.onPause();  mapView?.onPause() }
    override fun onResume() { super.onResume(); mapView?.onResume() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle.
        highlightCallsign = requireArguments().getString("highlight_callsign")
        val navLat = AppLocator.doubleOrNull(requireArguments(), "lat"); val navLng = AppLocator.doubleOrNull(requireArguments(), "lng")
        // Both coordinates are needed; a single one leaves lat and lng null.
        if (navLat != null && navLng != null) { lat = navLat; lng = navLng }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx      = requireContext().applicationContext
        val cacheDir = File(ctx.cacheDir, "maps")
        val tileDir  = File(cacheDir, "tiles")
        if (!tileDir.isDirectory) tileDir.mkdirs()

        // The app configuration and osmdroid's configuration below are given the same cache and
        // tile directories.
        AppConfig.getInstance().apply {
            storageDir = cacheDir
            this.tileDir = tileDir
            appName = "ExampleApp/26.10.107"
            // 100 shl 20 is 104,857,600 bytes (100 MiB); 80 shl 20 is 80 MiB.
            tileCacheBytes = 100 shl 20
            fallbackCacheBytes = 80 shl 20
        }
        // The MapView downloads through osmdroid's own configuration, which refuses tiles without
        // a user agent: it gets the same one and cache.
        org.osmdroid.config.Configuration.getInstance().apply {
            userAgentValue = AppConfig.getInstance().appName
            osmdroidBasePath = cacheDir
            osmdroidTileCache = tileDir
        }

        val root = inflater.inflate(R.layout.fragment_map, container, false)

        root.findViewById<View>(R.id.btnZoomIn).setOnClickListener(MapButtonListener(this, 0.toByte()))
        root.findViewById<View>(R.id.btnZoomOut).setOnClickListener(MapButtonListener(this, 1.toByte()))

        markerStyles = MarkerIcons(requireContext())

        mapView = root.findViewById(R.id.map)
        mapView?.let { map ->
            val navMargin = MapViews.measureBottom(map)
            val isRtl     = root.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // The zoom buttons sit at the bottom of the start side: left in left-to-right layouts,
            // right in right-to-left ones.
            map.zoomController.display.setPositions(
                false,
                if (isRtl) CustomZoomButtonsDisplay.HorizontalPosition.RIGHT else CustomZoomButtonsDisplay.HorizontalPosition.LEFT,
                CustomZoomButtonsDisplay.VerticalPosition.BOTTOM
            )
            val gap    = root.resources.getDimensionPixelSize(R.dimen.fab_navigation_gap)
            val fabBar = root.findViewById<View>(R.id.fabBar)
            val p      = fabBar.layoutParams as ViewGroup.MarginLayoutParams
            p.bottomMargin = gap + navMargin
            fabBar.layoutParams = p
        }

        mapView?.setMultiTouchControls(true)
        // With repetition off and the scroll limits below, the world is shown once and cannot be
        // panned past its edges.
        mapView?.setHorizontalMapRepetitionEnabled(false)
        mapView?.setVerticalMapRepetitionEnabled(false)

        // Limit scrolling to the latitude and longitude ranges of the map
        mapView?.setScrollableAreaLimitLatitude(85.0, -85.0, 0)
        // A latitude of 85 degrees sits just inside the Web Mercator limit of about 85.05.
        mapView?.setScrollableAreaLimitLongitude(-180.0, 180.0, 0)

        mapView?.setMinZoomLevel(2.0)
        (mapView?.controller as MapController?)?.setZoom(10.0)

        // Without a known position the map opens at zoom 10 with the map's default centre.
        val lt = lat; val lg = lng
        if (lt != null && lg != null) {
            (mapView?.controller as MapController?)?.setCenter(GeoPoint(lt, lg))
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val btnToggle = view.findViewById<MaterialButtonToggleGroup>(R.id.btnMapMode)
        // The initial check happens before the listener is registered, so it does not trigger
        // OptionChangeListener.
        btnToggle.check(
            if (offlineMode) R.id.btnMapOffline
            else            R.id.btnMapOnline
        )
        btnToggle.addOnButtonCheckedListener(OptionChangeListener(this))

        view.findViewById<View>(R.id.btnFit).setOnClickListener(MapButtonListener(this, 2.toByte()))
        view.findViewById<View>(R.id.btnFitOnline).setOnClickListener(MapButtonListener(this, 3.toByte()))
        mapView?.addMapListener(ZoomListener(this))

        loadStations()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (presenter.tertiary as Disposables).clear()
        disposables.clear()
        mapView?.onDetach()
        mapView = null
        markerStyles = null
    }

    // ── Marker builder ────────────────────────────────────────────────────────

    fun buildMarkers(map: MapView): List<MarkerSpec> {
        val localStations = stations
        val localAprs     = aprsEntries
        val forOffline    = offlineMode
        val highlight     = highlightCallsign
        val zoomedInNow   = map.zoomLevelDouble >= 12.0

        val result = mutableListOf<MarkerSpec>()

        if (!forOffline) {
            localStations.forEach { r ->
                result.add(MarkerSpec(
                    Station(
                        r.callsign, r.name, r.radioId,
                        r.network, r.server,
                        r.talkgroup, r.presence,
                        RadioUtils.formatDistance(r.distance, r.distanceUnit),
                        r.isFriend,
                        r.protocol
                    ),
                    r.lat,
                    r.lng,
                    RadioMode.RADIO,
                    r.callsign.equals(highlight, ignoreCase = true),
                    zoomedInNow || r.isFriend
                ))
            }
        }

        // APRS markers always shown regardless of mode or zoom
        val trunkedIds: Set<String> = if (!forOffline)
            // The match is exact and case-sensitive; offline mode leaves this set empty, so every
            // entry with coordinates is kept.
            localStations.mapTo(mutableListOf()) { it.callsign }.toSet()
        else emptySet()

        localAprs.forEach { e ->
            if (e.callsign in trunkedIds) return@forEach
            val aprsLat = e.lat ?: return@forEach
            val aprsLng = e.lng ?: return@forEach
            // Only a source of exactly "aprs" gets the APRS icon; every other source uses the
            // radio icon.
            val mode    = if (e.source == "aprs") RadioMode.APRS else RadioMode.RADIO
            val name    = e.nickname ?: e.name
            // A missing distance leaves no distance text; a missing unit falls back to "km".
            val dist    = e.distance?.let { RadioUtils.formatDistance(it.toDouble(), e.distanceUnit ?: "km") }
            result.add(MarkerSpec(
                Station(
                    e.callsign, name,
                    e.radioId, e.network, e.server,
                    e.talkgroup, e.presence,
                    dist, true,
                    e.protocol
                ),
                aprsLat,
                aprsLng,
                mode,
                e.callsign.equals(highlight, ignoreCase = true),
                true
            ))
        }

        return result
    }

    // ── fitBounds ─────────────────────────────────────────────────────────────

    fun fitBounds(onlineOnly: Boolean) {
        val map = mapView ?: return
        val lt  = lat ?: return
        val lg  = lng ?: return

        val specs = buildMarkers(map)
        val pins  = mutableListOf(Pair(lt, lg))

        specs.filter { !onlineOnly || it.station.presence == OnlineStatus.ONLINE }
            .forEach { pins.add(Pair(it.lat, it.lng)) }

        // With only the own position there is nothing to frame, so the map is recentred and the
        // zoom is left unchanged.
        if (pins.size < 2) { (map.controller as MapController).setCenter(GeoPoint(lt, lg)); return }

        require(pins.isNotEmpty()) { "fitBox needs a point" }

        val north = pins.maxOf { it.first }
        val south = pins.minOf { it.first }
        val east  = pins.maxOf { it.second }
        val west  = pins.minOf { it.second }

        // Each side gets 20% of the span, making the box 1.4 times as large: latitudes 49 to 50
        // pad by 0.2 to 48.8 to 50.2. The 0.01 floor still gives a box when every point shares one
        // latitude or longitude.
        val padLat = maxOf((north - south) * (1.4 - 1.0) / 2.0, 0.01)
        val padLng = maxOf((east  - west)  * (1.4 - 1.0) / 2.0, 0.01)

        // Arguments run north, east, south, west, clamped to the same ±85 and ±180 limits as
        // scrolling.
        val box = BoundingBox(
            minOf(north + padLat, 85.0),  minOf(east + padLng, 180.0),
            maxOf(south - padLat, -85.0), maxOf(west - padLng, -180.0)
        )

        // Before the map has been laid out, wait for its first layout pass.
        if (map.width <= 0 || map.height <= 0) {
            // The listener ignores the layout values it receives and zooms once the first layout
            // has happened.
            val listener = MapView.OnFirstLayoutListener { _, _, _, _, _ -> map.zoomToBoundingBox(box, false) }
            if (!map.isLayoutOccurred) {
                map.addOnFirstLayoutListener(listener)
            }
        } else {
            map.zoomToBoundingBox(box, false)
        }
    }

    // ── Station loading ───────────────────────────────────────────────────────

    fun loadStations() {
        // Returns quietly when the fragment is detached, the radio screen is not connected or no
        // API client exists; only a missing position produces the short toast.
        if (!isAdded) return
        val tg = AppLocator.getApp(requireContext()).radioScreen
        if (tg?.isConnected() != true) return
        val app: RadioApp = AppLocator.getApp(requireContext())
        val repo = app.apiClient ?: return
        val lt   = lat
        val lg   = lng

        if (lt != null && lg != null) {
            app.bgWorker.execute(DispatchTask(repo, lt, lg, this, 2.toByte()))
            return
        }
        val ctx = context ?: return
        Toast.makeText(ctx, ctx.getString(2131822128), Toast.LENGTH_SHORT).show()
    }

    // ── Marker rendering ──────────────────────────────────────────────────────

    fun refreshOverlays() {
        val map = mapView    ?: return
        val base = markerStyles ?: return
        val lt = lat ?: return
        val lg = lng ?: return

        // Every overlay is removed, not only markers, and the whole set is rebuilt from
        // buildMarkers.
        map.overlays.clear()
        val specs = buildMarkers(map)

        zoomedIn = map.zoomLevelDouble >= 12.0

        // The user's own position goes last so it is drawn on top
        val ofSpecs = specs.map { OfSpec(it) } + LmSpec.INSTANCE

        ofSpecs.forEach { item ->
            when (item) {
                is OfSpec -> {
                    val s = item.spec

                    val ctx = base.context as Context

                    val icon = (if (s.icon == RadioMode.APRS)
                        base.aprsIcon else base.radioIcon) as Drawable?

                    val logoDp = (if (s.highlighted) 44 else 32)
                    val status = s.station.presence
                    val rounded = s.station.isFriend

                    val labelText = if (s.labeled) s.station.callsign else null

                    val density = ctx.resources.displayMetrics.density
                    val logoPx = logoDp * density
                    // The border width follows the presence ordinal: 4dp, 2.5dp or 1.5dp for
                    // ordinals 0, 1 and 2; any other ordinal throws.
                    val borderDp = when (status.ordinal) {
                        0 -> 4.0f
                        1 -> 2.5f
                        2 -> 1.5f
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val border = density * borderDp
                    val fillColor = AppConfig.resolveColor(ctx, R.attr.colorSurface)
                    val borderColor = when (status.ordinal) {
                        0 -> ctx.getColor(2131101098)
                        1 -> AppConfig.resolveColor(ctx, R.attr.textSecondary)
                        2 -> AppConfig.resolveColor(ctx, R.attr.colorOutline)
                        else -> throw NoWhenBranchMatchedException()
                    }

                    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    textPaint.color = AppConfig.resolveColor(ctx, R.attr.themeTextPrimary)
                    textPaint.textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 12.0f, ctx.resources.displayMetrics
                    )
                    textPaint.typeface = Typeface.DEFAULT_BOLD

                    val padH = density * 4.0f
                    val padV = 1.0f * density
                    // The label box is the text width plus 4dp of padding on each side; 40px of
                    // text at density 2 gives 40 + 16 = 56px.
                    val labelWidth = if (labelText != null) 2.0f * padH + textPaint.measureText(labelText) else 0.0f
                    val labelHeight = if (labelText != null) 2.0f * padV + textPaint.fontSpacing else 0.0f
                    val labelGap = if (labelText != null) density * 2.0f else 0.0f

                    // Badge on top, optional callsign label below it
                    val bitmapWidth = ceil(max(logoPx, labelWidth)).toInt()
                    val labelTop = logoPx + labelGap
                    val labelBottom = labelTop + labelHeight
                    val bitmapHeight = ceil(labelBottom).toInt()
                    val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)

                    val widthF = bitmapWidth.toFloat()
                    // The badge is centred horizontally, which matters when a label makes the
                    // bitmap wider than the badge.
                    val left = (widthF - logoPx) / 2.0f
                    val halfBorder = border / 2.0f
                    val right = left + logoPx
                    // Insetting by half the stroke keeps the border, which is centred on the path,
                    // inside the bitmap.
                    val shape = RectF(left + halfBorder, halfBorder, right - halfBorder, logoPx - halfBorder)
                    // Friends get a rounded square with a corner radius of a quarter of the size;
                    // others get a circle.
                    val radius = if (rounded) logoPx * 0.25f else logoPx / 2.0f

                    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    fillPaint.color = fillColor
                    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    borderPaint.color = borderColor
                    borderPaint.style = Paint.Style.STROKE
                    borderPaint.strokeWidth = border
                    canvas.drawRoundRect(shape, radius, radius, fillPaint)
                    canvas.drawRoundRect(shape, radius, radius, borderPaint)

                    if (icon != null) {
                        // The icon is inset by the border plus the horizontal padding, so it never
                        // overlaps the ring.
                        val inset = border + padH
                        icon.setBounds((left + inset).toInt(), inset.toInt(), (right - inset).toInt(), (logoPx - inset).toInt())
                        icon.draw(canvas)
                    }
                    if (labelText != null) {
                        val labelLeft = (widthF - labelWidth) / 2.0f
                        canvas.drawRoundRect(RectF(labelLeft, labelTop, labelLeft + labelWidth, labelBottom), padH, padH, fillPaint)
                        // ascent() is negative, so subtracting it moves the baseline down until
                        // the top of the text sits padV below labelTop.
                        canvas.drawText(labelText, labelLeft + padH, labelTop + padV - textPaint.ascent(), textPaint)
                    }

                    val resources: Resources = ctx.resources
                    val drawable = BitmapDrawable(resources, bitmap)

                    // Anchor at the centre of the badge, not of the whole bitmap
                    addMarker(
                        map,
                        GeoPoint(s.lat, s.lng),
                        drawable,
                        logoPx / 2f / bitmapHeight,
                        CallerSheetAction(this, item, 5.toByte())
                    )
                }

                // The own-position marker is added last, uses userIcon, and is anchored at its
                // vertical centre.
                LmSpec.INSTANCE -> {
                    addMarker(
                        map,
                        GeoPoint(lt, lg),
                        base.userIcon as BitmapDrawable,
                        0.5f,
                        BackgroundInitializer(10.toByte())
                    )
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        // centred is set first so this branch runs once. A highlighted spec is centred at zoom 12.
        // Otherwise a toast is shown when a highlight was requested, and the map fits the online
        // markers.
        if (!centered && pendingFit) {
            centered = true
            mapView?.let { mv ->
                val fav = specs.firstOrNull { it.highlighted }
                if (fav != null) {
                    (mv.controller as MapController).setZoom(12.0)
                    (mv.controller as MapController).setCenter(GeoPoint(fav.lat, fav.lng))
                } else {
                    highlightCallsign?.let { cs ->
                        if (specs.isEmpty() || specs.none { it.highlighted })
                            Toast.makeText(requireContext(), getString(R.string.not_in_current_view, cs), Toast.LENGTH_SHORT).show()
                    }
                    fitBounds(onlineOnly = true)
                }
            }
        }

        // The map is redrawn once after all markers are replaced.
        map.invalidate()
    }

    companion object {
        @JvmStatic
        fun addMarker(
            view: MapView,
            position: GeoPoint,
            icon: Drawable?,
            anchorV: Float,
            onClick: Task
        ) {
            val marker = Marker(view)
            marker.setPosition(position)
            if (icon != null) {
                marker.icon = icon
            } else {
                marker.setDefaultIcon()
            }
            marker.setAnchor(0.5f, anchorV)
            marker.setInfoWindow(null)
            marker.setOnMarkerClickListener(MarkerClickAdapter(onClick))
            view.overlays.add(marker)
        }
    }
}
