/*
 * Tracks one satellite pass on screen and drives the radio tuning that follows it. onViewCreated
 * hands the repository, NORAD id and observer to a background PassLoader. From the loaded TLE,
 * observer, pass window and selected transmitter, the class draws the sky track, builds
 * tuned-frequency samples and computes live look angles, Doppler-corrected frequencies, compass
 * advice and alert tones in updatePosition. Tracking itself runs in the controller's
 * PollingScheduler, which buildTuneParams feeds. The lifecycle callbacks register and unregister
 * the rotation sensor, display listener, poller and back callback in pairs, and onDestroyView
 * clears every view reference so that later updates fall through their null checks.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import kotlin.collections.EmptyList;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.satellite.ui.PolarPlotView;

import java.text.DateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Fragment that follows one satellite pass: sky track, Doppler-corrected
 * frequencies, compass guidance and radio tuning.
 */
public final class PassPrefs extends Fragment2 {
    /**
     * Static set of the three mode names grouped as carried over FM, shared by every instance of
     * the fragment.
     */
    public static final Set FM_CARRIED_MODES = CollectionUtils.setOf(new String[]{"FM", "AFSK", "SSTV"});
    public TextView simTimeText;
    /**
     * Once set, the LOS tone is not sounded again. aosTonePlayed and peakTonePlayed follow the
     * same once-only rule inside updatePosition.
     */
    public boolean losTonePlayed;
    public TextView listenButton;
    public TextView tuneButton;
    public TextView reasonText;
    public TextView compassButton;
    public View compassPanel;
    public TextView headingText;
    public TextView elevationHintText;
    public TextView guidanceText;
    public TextView sensorWarningText;
    public TextView transmitterText;
    public View contentPanel;
    public View errorPanel;
    public StatePresenter trackerData;
    public Satellite satellite;
    public TleElements tle;
    public Transmitter selectedTransmitter;
    public SatellitePass passWindow;
    public DateTimeFormatter timeFormatter;
    public DateFormat timeFormat;
    /**
     * When true, updatePosition propagates the satellite at simulatedTimeMs instead of the wall
     * clock. Pass status text, keep-screen-on and the refresh request still use the real clock,
     * and every alert tone is skipped.
     */
    public boolean simulating;
    public long simulatedTimeMs;
    /**
     * Guards the single background request for the next pass that updatePosition makes once the
     * real clock is a minute past LOS.
     */
    public boolean refreshRequested;
    public SatelliteController controller;
    /**
     * Gates sensor registration on resume and unhide, the whole of updateCompassGuidance, and the
     * per-minute and peak tones. onDestroyView switches it off.
     */
    public boolean compassEnabled;
    public ObserverPosition observer;
    /**
     * Satellite azimuth in degrees from the last updatePosition. It is the target that the turn
     * advice in updateCompassGuidance aims the heading at.
     */
    public double azimuth;
    public AppAlertDialog dialog;
    /**
     * Time used by the last updatePosition, simulated or real. updateCompassGuidance compares it
     * with the pass peak to tell a rising satellite from a setting one.
     */
    public long positionTimeMs;
    public PolarPlotView polarPlotView;
    /**
     * Device heading in degrees, or null whenever the compass is stopped, hidden or has no sensor.
     * Null hides the guidance line and produces no advice.
     */
    public Double heading;
    public TextView startLabel;
    /**
     * Device pitch in degrees, subtracted from the satellite elevation to get the raise-or-lower
     * advice.
     */
    public double devicePitch;
    public TextView endLabel;
    /**
     * Chooses the accuracy warning in updateCompassGuidance, but only when a rotation-vector
     * sensor exists.
     */
    public boolean compassUnreliable;
    public TextView passTimeText;
    public long sensorTimeMs;
    public TextView downlinkText;
    /**
     * Last advice actually written to the guidance text, together with the elapsed-realtime stamp
     * of that write. Under touch exploration, both are used to hold back small or rapid changes.
     */
    public Advice lastAdvice;
    public TextView uplinkText;
    public long lastAdviceTimeMs;
    public TextView downlinkShiftText;
    public TextView uplinkShiftText;
    public boolean peakTonePlayed;
    public View passesPanel;
    public TextView nextAosText;
    public TextView nextLosText;
    public TextView passesButton;
    public TextView modeText;
    public TextView plToneText;
    public View dopplerRow;
    public View passbandRow;
    public SeekBar passbandSeek;
    /**
     * Bundle restored in onCreate. While it is non-null, onSaveInstanceState writes it back
     * verbatim, and onViewCreated reads the saved AOS from it.
     */
    public Bundle savedState;
    public TextView azText;
    /**
     * Tracking request restored from saved state. updateTuneButton counts it as engaged even
     * before the scheduler runs. showError and clearCache reset it, and onStop may start the
     * scheduler from it.
     */
    public boolean tuneEngaged;
    public TextView elText;
    public TextView rangeText;
    public TextView gridText;
    public Poller poller;
    public TextView simulateButton;
    public View simulatePanel;
    public ToneGenerator toneGenerator;
    public SeekBar simulateSeek;
    public boolean aosTonePlayed;
    /**
     * Installed as the scheduler's updateCallback in onViewCreated. onDestroyView removes it only
     * while it is still the installed one.
     */
    public final ViewUpdater schedulerListener = new ViewUpdater(this, (byte) 1);
    /**
     * Both lists start as the shared empty list rather than null, so isEmpty, size and indexOf
     * need no null guard before a pass is loaded.
     */
    public List transmitters = EmptyList.INSTANCE;
    public List passSamples = EmptyList.INSTANCE;
    /**
     * Starts at -90 so that, before the first position is computed, compass hints treat the
     * satellite as below the horizon and the guidance line stays hidden.
     */
    public double elevation = -90.0;
    /**
     * Whole minutes since AOS at the last minute beep. The value -1 means none, so the first
     * eligible minute, 1, always differs and beeps.
     */
    public long lastMinuteBeep = -1L;
    /**
     * Two 3x3 matrices and three orientation angles, sized as SensorManager's rotation-matrix and
     * getOrientation calls expect.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] remappedMatrix = new float[9];
    public final float[] orientation = new float[3];
    /**
     * Default axis pair equal to the one updateRemapAxes chooses for display rotation 0, so the
     * mapping is valid before that method first runs.
     */
    public int remapAxisX = 1;
    public int remapAxisY = 2;
    public final DisplayChangeListener displayListener;
    public final SynchronizedLazy lazyResource;
    public final CompassListener compassListener;
    public final TuneBackCallback backCallback;
    /**
     * Main-looper handler that startSensors registers the display listener on. onDestroyView drops
     * every callback and message still queued on it.
     */
    public final Handler mainHandler;
    public final DispatchRunnable refreshTask;

    /**
     * Wires the helper objects once per instance. The display listener receives a rotation
     * provider and a reference to updateRemapAxes, so display changes can recompute the sensor
     * axis mapping. The compass listener, back callback and refresh task all hold this fragment.
     */
    public PassPrefs() {
        Provider rotationProvider = new Provider(this, (byte) 6);
        CommandTask remapAxesReference = new CommandTask(0, this, PassPrefs.class, "updateRemapAxes", "updateRemapAxes()V", 0, (byte) 26);
        displayListener = new DisplayChangeListener(rotationProvider, remapAxesReference);
        lazyResource = new SynchronizedLazy(new Provider(this, (byte) 7));
        compassListener = new CompassListener(this);
        backCallback = new TuneBackCallback(this, (byte) 2);
        mainHandler = new Handler(Looper.getMainLooper());
        refreshTask = new DispatchRunnable(this, (byte) 14);
    }

    /**
     * Converts hertz to megahertz with four decimals for FM, giving 100 Hz resolution, and five
     * otherwise, giving 10 Hz. For example, 145800000 Hz with fm true gives "145.8000 MHz", and
     * 435123450 Hz with fm false gives "435.12345 MHz". Locale.US keeps the decimal point
     * independent of the device locale.
     */
    public static String formatFrequency(double hz, boolean fm) {
        double mhz = hz / 1E06;
        if (fm) {
            return String.format(Locale.US, "%.4f MHz", Arrays.copyOf(new Object[]{Double.valueOf(mhz)}, 1));
        }
        return String.format(Locale.US, "%.5f MHz", Arrays.copyOf(new Object[]{Double.valueOf(mhz)}, 1));
    }

    /**
     * Disabled views are dimmed to 0.38 alpha as well as made unclickable, so the state is visible
     * without a separate style.
     */
    public static void setButtonEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0F : 0.38F);
    }

    @Override
    public final void onDetach() {
        // Dropping the controller makes getScheduler return null, so isTuneEngaged reads false and
        // every scheduler call after detach is skipped.
        controller = null;
        mCalled = true;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // The back callback's enabled state depends on isHidden, so it is refreshed first on every
        // change of visibility.
        updateBackCallback();
        if (hidden) {
            Poller poller = this.poller;
            if (poller != null) {
                poller.unregister();
            }
        } else if (isResumed()) {
            // Coming back into view repeats the poller setup that onResume does. The listener is
            // re-added, the focus listener is rebound, and mic permission is re-read so that a
            // permission granted while hidden is reflected at once.
            Poller poller = this.poller;
            if (poller != null) {
                poller.updater.addListener(poller);
                poller.binding.bindFocusListener(new PollerTask(poller, (byte) 5));
                PttStatusController status = (PttStatusController) poller.updateLoop.delegate;
                Context context = status.root.getContext();
                status.micAvailable = AppLocator.getApp(context).hasMicPermission();
                status.updateStatus();
                poller.update();
            }
        }
        // Hiding tears down the compass the same way onPause does and clears the heading, the last
        // advice and the plot's heading marker, so that stale guidance is not shown on return.
        if (hidden) {
            Context context = getContext();
            SensorManager sensorManager;
            if (context != null) {
                sensorManager = context.getSystemService(SensorManager.class);
            } else {
                sensorManager = null;
            }
            if (sensorManager != null) {
                sensorManager.unregisterListener(compassListener);
            }
            Context context1 = getContext();
            DisplayManager displayManager;
            if (context1 != null) {
                displayManager = context1.getSystemService(DisplayManager.class);
            } else {
                displayManager = null;
            }
            if (displayManager != null) {
                displayManager.unregisterDisplayListener(displayListener);
            }
            heading = null;
            lastAdvice = null;
            PolarPlotView plot = this.polarPlotView;
            if (plot != null) {
                plot.setHeading(null);
                return;
            }
        } else if (compassEnabled && isResumed()) {
            startSensors();
        }
    }

    @Override
    public final void onPause() {
        // The back callback is removed from the dispatcher here rather than merely disabled, so
        // back presses reach other handlers while paused. onResume adds it back.
        mCalled = true;
        backCallback.remove();
        Context context = getContext();
        DisplayManager displayManager = null;
        SensorManager sensorManager;
        if (context != null) {
            sensorManager = context.getSystemService(SensorManager.class);
        } else {
            sensorManager = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(compassListener);
        }
        Context context1 = getContext();
        if (context1 != null) {
            displayManager = context1.getSystemService(DisplayManager.class);
        }
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        Poller poller = this.poller;
        if (poller != null) {
            poller.unregister();
        }
        // Tells the controller's UI state that the tracker is no longer on screen. onResume sets
        // it back to true.
        if (this.controller instanceof SatelliteControllerImpl) {
            ((SatelliteControllerImpl) this.controller).uiState.trackerVisible = false;
        }
    }

    @Override
    public final void onResume() {
        mCalled = true;
        updateTuneButton();
        if (this.controller instanceof SatelliteControllerImpl) {
            ((SatelliteControllerImpl) this.controller).uiState.trackerVisible = true;
        }
        // Removing before adding keeps repeated resumes from registering the callback twice and
        // puts it last in the dispatcher, which gives it priority over earlier callbacks.
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        OnBackPressedCallback callback = this.backCallback;
        callback.remove();
        dispatcher.addCallback(callback);
        // Sensors and poller start only when not hidden. A fragment resumed while hidden waits for
        // onHiddenChanged.
        if (compassEnabled && !isHidden()) {
            startSensors();
        }
        if (!isHidden()) {
            Poller poller = this.poller;
            if (poller != null) {
                poller.updater.addListener(poller);
                poller.binding.bindFocusListener(new PollerTask(poller, (byte) 5));
                PttStatusController status = (PttStatusController) poller.updateLoop.delegate;
                Context context = status.root.getContext();
                status.micAvailable = AppLocator.getApp(context).hasMicPermission();
                status.updateStatus();
                poller.update();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // While the bundle restored in onCreate is still held, it is copied back unchanged. In
        // that case the current pass, transmitter, passband position and tune state are not
        // written from live fields.
        Bundle state = this.savedState;
        if (state != null) {
            bundle.putAll(state);
            return;
        }
        SatellitePass pass = passWindow;
        if (pass != null) {
            bundle.putLong("state_pass_aos_ms", pass.aosTimeMs);
        }
        // Stores -1 when no transmitter is selected or the selection is not in the list.
        bundle.putInt("state_transmitter_index", transmitters.indexOf(selectedTransmitter));
        SeekBar seek = this.passbandSeek;
        if (seek != null) {
            // Progress is saved raw, so it only means the same position if the restored seek bar
            // has the same maximum.
            bundle.putInt("state_passband_progress", seek.getProgress());
        }
        bundle.putBoolean("state_tune_engaged", isTuneEngaged());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Builds the poller from the status icon and label, a panel binder over the frame layout,
        // the app's event dispatcher and several callbacks bound to this fragment and its view.
        // The poller is then started by onResume or onHiddenChanged.
        Provider stateProvider = new Provider(this, (byte) 0);
        DelegateHolder radioLink = AppLocator.getApp(requireContext()).eventDispatcher;
        Provider pollerCallback = new Provider(this, (byte) 1);
        Provider panelCallback = new Provider(this, (byte) 5);
        DispatchFunction4 viewFunction = new DispatchFunction4(view, (byte) 19);
        DispatchFunction3 viewCallback = new DispatchFunction3(view, (byte) 5);
        FrameLayout layout = (FrameLayout) view.findViewById(2131297287);
        View statusIcon = view.findViewById(2131296916);
        TextView statusLabel = (TextView) view.findViewById(2131297216);
        FocusListenerHolder statusViews = new FocusListenerHolder(statusIcon, statusLabel);
        PanelBinder panelBinder = new PanelBinder(layout, stateProvider, viewFunction, panelCallback, (byte) 2);
        MainHandler statusHandler = new MainHandler(false);
        MultiActionTask viewAction = new MultiActionTask(view, (byte) 8);
        poller = new Poller(statusViews, panelBinder, stateProvider, radioLink, pollerCallback, statusHandler, viewFunction, viewCallback, viewAction);
        // The scheduler reports to this fragment through schedulerListener only after the view
        // exists. A null controller leaves it unhooked.
        PollingScheduler scheduler = getScheduler();
        if (scheduler != null) {
            scheduler.updateCallback = schedulerListener;
        }
        updateTuneButton();
        TextView simulateButton = this.simulateButton;
        // The same off-label resource serves both the simulate and compass buttons, which show on
        // or off as a state description for accessibility.
        int offLabel = 2131821473;
        if (simulateButton != null) {
            ViewHelper.setStateDescription(simulateButton, getString(simulating ? 2131821474 : 2131821473));
        }
        TextView compassButton = this.compassButton;
        if (compassButton != null) {
            ViewHelper.setStateDescription(compassButton, getString(compassEnabled ? 2131821474 : offLabel));
        }
        updateRepositoryStatus();
        RadioApp app = AppLocator.getApp(requireContext());
        SatelliteRepository repository = app.tuningController.getSession();
        // Without a repository there is nothing to load. The error panel replaces the content and
        // no background work is queued.
        if (repository == null) {
            Logger.log('W', "UR-UI", "Satellite tracker has no repository");
            showError(2131821920, 2131820988, null);
            return;
        }
        int noradId = requireArguments().getInt("norad_id");
        // Zero means no target pass was requested. The saved AOS from a restored state is read the
        // same way, also defaulting to zero, and both go to the loader with the observer, which
        // may be null.
        long targetAosMs = requireArguments().getLong("target_pass_aos_ms", 0L);
        Bundle state = this.savedState;
        long savedAosMs = state != null ? state.getLong("state_pass_aos_ms", 0L) : 0L;
        ObserverPosition observer = this.observer;
        app.bgWorker.execute(new PassLoader(repository, noradId, this, observer, savedAosMs, targetAosMs));
    }

    /**
     * Returns true only when samples exist and every one carries an uplink frequency. An empty
     * list gives false, and a single sample without uplink also gives false.
     */
    public final boolean allPassesKnown() {
        if (!passSamples.isEmpty()) {
            List list = passSamples;
            if (list == null || !list.isEmpty()) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (((PassSample) iterator.next()).uplinkHz == null) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public final String formatTime(long timeMs) {
        // Formats in the system time zone with the locale pattern built in onCreateView. After
        // onDestroyView clears the formatter, it falls back to LocalTime's ISO text, such as
        // "14:05:30".
        ZonedDateTime time = Instant.ofEpochMilli(timeMs).atZone(ZoneId.systemDefault());
        DateTimeFormatter formatter = timeFormatter;
        if (formatter != null) {
            String text = formatter.format(time);
            if (text != null) {
                return text;
            }
        }
        return time.toLocalTime().toString();
    }

    /**
     * Assumes that any attached controller is a SatelliteControllerImpl, because the cast is
     * unconditional. Returns null before onAttach finds a controller and after onDetach.
     */
    public final PollingScheduler getScheduler() {
        SatelliteController controller = this.controller;
        if (controller != null) {
            return ((SatelliteControllerImpl) controller).scheduler;
        }
        return null;
    }

    /**
     * True only while a scheduler exists and reports itself active. The restored tuneEngaged
     * request is not included here.
     */
    public final boolean isTuneEngaged() {
        PollingScheduler scheduler = getScheduler();
        return scheduler != null && scheduler.isActive;
    }

    /**
     * Silently drops the task when the fragment has no activity. Otherwise the task runs wrapped
     * on the UI thread.
     */
    public final void runOnUi(Task task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new BackgroundTask(this, task, (byte) 4));
        }
    }

    /**
     * Samples the pass every 5 s and narrows each change of the tuned
     * frequencies down to 1 s by bisection.
     */
    public final void updatePassSamples() {
        Transmitter transmitter = selectedTransmitter;
        TleElements tle = this.tle;
        ObserverPosition observer = this.observer;
        SatellitePass pass = passWindow;
        ChainedFunction uplinkTuner = null;
        Long downlinkHz;
        if (transmitter != null) {
            downlinkHz = transmitter.downlinkLowHz;
        } else {
            downlinkHz = null;
        }
        List samples = EmptyList.INSTANCE;
        // Samples are built only for a fixed-frequency transmitter with a downlink, no tune block,
        // and a loaded TLE, observer and pass. Otherwise the list stays empty, which hides the
        // passes panel and button.
        if (transmitter != null && tle != null && observer != null && pass != null && downlinkHz != null
                && !transmitter.isRanged() && ChannelHelper.checkTuneBlock(transmitter) == null) {
            Long uplinkHz = transmitter.uplinkLowHz;
            long time = pass.aosTimeMs;
            long losMs = pass.losTimeMs;
            DownloadCallback downlinkTuner = new DownloadCallback(downlinkHz, this, tle, observer);
            if (uplinkHz != null) {
                long uplinkValue = uplinkHz.longValue();
                uplinkTuner = new ChainedFunction(uplinkValue, this, tle, observer);
            }
            // A pass whose LOS is not after its AOS yields an empty list. Otherwise the first
            // sample is always the one at AOS.
            if (losMs > time) {
                ArrayList list = CollectionUtils2.arrayListOf(new PassSample[]{RadioUtils2.sampleAt(downlinkTuner, uplinkTuner, time)});
                samples = list;
                PassSample current = (PassSample) ListUtils.last(samples);
                while (time < losMs) {
                    // Steps 5 s at a time, with the last step shortened to land exactly on LOS. A
                    // step whose tuned downlink and uplink match the current sample adds nothing.
                    long next = Math.min(5000L + time, losMs);
                    PassSample candidate = RadioUtils2.sampleAt(downlinkTuner, uplinkTuner, next);
                    long candidateDownlink = candidate.downlinkHz;
                    long currentDownlink = current.downlinkHz;
                    Long currentUplink = current.uplinkHz;
                    if (candidateDownlink == currentDownlink && RadioHelpers.safeEquals(candidate.uplinkHz, currentUplink)) {
                        time = next;
                        continue;
                    }
                    // On a change, bisects between the last matching time and the changed time
                    // until they are at most 1 s apart. For example, with a match at 0 and a
                    // change at 5000, a probe at 2500 matches, so low becomes 2500; a probe at
                    // 3750 differs, so time becomes 3750; a probe at 3125 matches; the span is now
                    // 625, so the change is placed at 3750.
                    long low = time;
                    time = next;
                    while (true) {
                        long span = time - low;
                        if (span <= 1000L) {
                            break;
                        }
                        long middle = span / 2L + low;
                        PassSample probe = RadioUtils2.sampleAt(downlinkTuner, uplinkTuner, middle);
                        if (probe.downlinkHz == current.downlinkHz && RadioHelpers.safeEquals(probe.uplinkHz, currentUplink)) {
                            low = middle;
                            continue;
                        }
                        time = middle;
                    }
                    // The sample at the narrowed time is re-computed and appended, and stepping
                    // resumes from that time. Each appended sample therefore marks where its
                    // tuning starts, within about 1 s.
                    current = RadioUtils2.sampleAt(downlinkTuner, uplinkTuner, time);
                    list.add(current);
                }
            }
        }
        passSamples = samples;
        // The passes button is shown and enabled only when every sample also has an uplink. The
        // panel's own visibility is decided separately by updatePassesVisibility.
        boolean known = allPassesKnown();
        View passesButtonView = this.passesButton;
        if (passesButtonView != null) {
            passesButtonView.setVisibility(known ? 0 : 8);
        }
        TextView passesButton = this.passesButton;
        if (passesButton != null) {
            setButtonEnabled(passesButton, known);
        }
        updatePassesVisibility();
    }

    public final void updateTrack() {
        TleElements tle = this.tle;
        if (tle != null) {
            ObserverPosition observer = this.observer;
            if (observer != null) {
                SatellitePass pass = passWindow;
                if (pass != null) {
                    ArrayList list = new ArrayList<>();
                    // Points are taken every 5 s from AOS up to and including LOS when the span is
                    // a multiple of 5 s. For example, a 600 s pass gives 121 points.
                    for (long time = pass.aosTimeMs; time <= pass.losTimeMs; time += 5000L) {
                        LookAngles angles = SatelliteGeometry.lookAngles(observer, SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(time)), time);
                        list.add(new TrackPoint(angles.azimuth, angles.elevation, time));
                    }
                    PolarPlotView plot = this.polarPlotView;
                    // Without a plot view, the computed points are discarded and the plot keeps
                    // its previous arrays.
                    if (plot != null) {
                        double aosAzimuth = pass.aosAzimuth;
                        double losAzimuth = pass.losAzimuth;
                        int size = list.size();
                        double[] azimuths = new double[size];
                        for (int i = 0; i < size; i++) {
                            azimuths[i] = ((TrackPoint) list.get(i)).azDeg;
                        }
                        plot.azimuths = azimuths;
                        int size1 = list.size();
                        double[] elevationValues = new double[size1];
                        for (int i = 0; i < size1; i++) {
                            elevationValues[i] = ((TrackPoint) list.get(i)).elDeg;
                        }
                        plot.elevations = elevationValues;
                        int size2 = list.size();
                        long[] timestamps = new long[size2];
                        for (int i = 0; i < size2; i++) {
                            timestamps[i] = ((TrackPoint) list.get(i)).timeMs;
                        }
                        plot.timestamps = timestamps;
                        // Indices of the first track point at or after each full minute
                        int[] minuteTicks;
                        if (size2 == 0) {
                            minuteTicks = new int[0];
                        } else {
                            ArrayList tickList = new ArrayList<>();
                            // The first tick boundary is the next whole minute strictly after the
                            // first point. For example, a first timestamp of 125000 ms gives
                            // 180000, and a timestamp that falls exactly on a minute is not ticked
                            // itself.
                            long nextMinute = (timestamps[0] / 60000L + 1L) * 60000L;
                            for (int i = 0; i < size2; i++) {
                                if (timestamps[i] >= nextMinute) {
                                    tickList.add(Integer.valueOf(i));
                                    // After a tick, the boundary advances past the ticked
                                    // timestamp. A gap longer than a minute between points
                                    // therefore still produces only one tick.
                                    for (; nextMinute <= timestamps[i]; nextMinute += 60000L) {}
                                }
                            }
                            minuteTicks = new int[tickList.size()];
                            int tickCount = tickList.size();
                            int index = 0;
                            int position = 0;
                            while (position < tickCount) {
                                Object tick = tickList.get(position);
                                position++;
                                minuteTicks[index] = ((Number) tick).intValue();
                                index++;
                            }
                        }
                        plot.peakIndices = minuteTicks;
                        double[] elevations = plot.elevations;
                        int peakIndex;
                        // Finds the index of the highest elevation, which becomes the plot's
                        // selected point. An empty track gives -1.
                        if (elevations.length == 0) {
                            peakIndex = -1;
                        } else {
                            IntRangeIterator iterator = (IntRangeIterator) new IntRange2(0, elevations.length - 1, 1).iterator();
                            if (!iterator.hasMore) {
                                Errors.noSuchElement();
                                return;
                            }
                            peakIndex = iterator.nextInt();
                            if (iterator.hasMore) {
                                double peak = elevations[peakIndex];
                                do {
                                    int nextIndex = iterator.nextInt();
                                    double value = elevations[nextIndex];
                                    // Only a strictly greater value replaces the peak, so on equal
                                    // elevations the earliest point stays selected.
                                    if (Double.compare(peak, value) < 0) {
                                        peakIndex = nextIndex;
                                        peak = value;
                                    }
                                } while (iterator.hasMore);
                            }
                        }
                        plot.selectedIndex = peakIndex;
                        plot.aosAzimuth = aosAzimuth;
                        plot.losAzimuth = losAzimuth;
                        plot.hasTrack = true;
                        plot.invalidate();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Refreshes every view that depends on the selected transmitter and then rebuilds the pass
     * samples, so it must run again whenever selectedTransmitter changes. With no selection it
     * does nothing, leaving previous texts in place.
     */
    public final void updateTransmitter() {
        Transmitter transmitter = selectedTransmitter;
        if (transmitter == null) {
            return;
        }
        String mode = transmitter.mode;
        TextView transmitterText = this.transmitterText;
        if (transmitterText != null) {
            String description = transmitter.description;
            // The label is the description, else the mode, else empty, followed by a bullet and
            // the downlink label. The down-arrow marker appears only when there is more than one
            // transmitter to choose from.
            StringBuilder builder = new StringBuilder(description == null ? mode == null ? "" : mode : description);
            builder.append(" \u2022 ".concat(transmitter.getDownlinkLabel()));
            if (transmitters.size() > 1) {
                builder.append("  \u25bc");
            }
            transmitterText.setText(builder.toString());
        }
        TextView modeText = this.modeText;
        if (modeText != null) {
            modeText.setText(mode == null ? "" : mode);
        }
        Long uplinkHz = transmitter.uplinkLowHz;
        View dopplerRow = this.dopplerRow;
        // The Doppler row, which holds the uplink values, is shown only when the transmitter has
        // an uplink.
        if (uplinkHz != null) {
            if (dopplerRow != null) {
                dopplerRow.setVisibility(0);
            }
        } else if (dopplerRow != null) {
            dopplerRow.setVisibility(8);
        }
        Double plToneHz = transmitter.plToneHz;
        TextView plToneText = this.plToneText;
        if (plToneHz != null) {
            if (plToneText != null) {
                plToneText.setText(String.format(Locale.US, "%.1f Hz", Arrays.copyOf(new Object[]{plToneHz}, 1)));
            }
            View plToneView = this.plToneText;
            if (plToneView != null) {
                plToneView.setVisibility(0);
            }
        } else if (plToneText != null) {
            plToneText.setVisibility(8);
        }
        boolean ranged = transmitter.isRanged();
        View passbandRow = this.passbandRow;
        if (passbandRow != null) {
            passbandRow.setVisibility(ranged ? 0 : 8);
        }
        // A ranged transmitter resets the passband seek bar to its middle on every call. A fixed
        // one leaves the bar as it was while hiding its row.
        if (ranged) {
            SeekBar seek = this.passbandSeek;
            if (seek != null) {
                seek.setProgress(seek.getMax() / 2);
            }
        }
        // The tune checks run only when satellite tuning is enabled in preferences. With it off,
        // the button, reason text and scheduler are left untouched.
        if ((Boolean) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.satelliteTuning)) {
            TuneBlockReason reason = ChannelHelper.checkTuneBlock(transmitter);
            TextView tuneButton = this.tuneButton;
            if (tuneButton != null) {
                setButtonEnabled(tuneButton, reason == null);
            }
            if (reason == null) {
                if (!isTuneEngaged()) {
                    showTuneReason(null);
                }
            } else if (isTuneEngaged()) {
                PollingScheduler scheduler = getScheduler();
                if (scheduler != null) {
                    scheduler.stop();
                }
                updateTuneButton();
                showTuneReason(reason);
            } else {
                showTuneReason(reason);
            }
        }
        updatePassSamples();
    }

    /**
     * Null mode gives the neutral surface-variant style. TUNE takes the theme's primary colours,
     * and SIMULATE takes fixed colour resources. The state description follows: on for any mode
     * and off for null.
     */
    public final void applyStatusStyle(TextView view, TuneMode mode) {
        Context context = requireContext();
        Pair2 colors;
        if (mode == null) {
            Integer background = AppConfig.resolveColor(context, R.attr.colorSurfaceVariant);
            Integer text = AppConfig.resolveColor(context, R.attr.themeTextPrimary);
            colors = new Pair2(background, text);
        } else {
            switch (mode) {
                case TUNE: {
                    Integer background = AppConfig.resolveColor(context, R.attr.primaryColor);
                    Integer text = AppConfig.resolveColor(context, R.attr.colorSurface);
                    colors = new Pair2(background, text);
                    break;
                }
                case SIMULATE: {
                    Integer background = context.getColor(2131101098);
                    Integer text = context.getColor(2131101015);
                    colors = new Pair2(background, text);
                    break;
                }
                default:
                    Errors.unreachable();
                    return;
            }
        }
        int backgroundColor = ((Number) colors.first).intValue();
        int textColor = ((Number) colors.second).intValue();
        view.setBackgroundColor(backgroundColor);
        view.setTextColor(textColor);
        ViewHelper.setStateDescription(view, getString(mode != null ? 2131821474 : 2131821473));
    }

    public final void updateRepositoryStatus() {
        View view = getView();
        if (view != null) {
            TextView statusText = (TextView) view.findViewById(2131297182);
            if (statusText != null) {
                SatelliteRepository repository = AppLocator.getApp(requireContext()).tuningController.getSession();
                // Shows the repository's attribution. With no repository, null is bound instead.
                AppConfig.bindText(statusText, repository != null ? repository.attribution : null);
            }
        }
    }

    /**
     * Does nothing while the compass is off. Otherwise it fills heading, elevation hint, guidance
     * and sensor warning from the last stored azimuth, elevation, time, heading and pitch.
     */
    public final void updateCompassGuidance() {
        if (compassEnabled) {
            double azimuth = this.azimuth;
            double elevation = this.elevation;
            TextView headingText = this.headingText;
            if (headingText != null) {
                Object[] args = new Object[2];
                args[0] = SignalUtils.compassPoint(azimuth);
                // The integer degrees are wrapped into 0..359. For example, -30 becomes 330, and
                // 725 becomes 5 after the remainder.
                int degrees = AppLocator.toDegreesInt(azimuth) % 360;
                // Branch-free floorMod(degrees, 360)
                args[1] = degrees + (((degrees ^ 0x168) & (-degrees | degrees)) >> 31 & 0x168);
                headingText.setText(getString(2131821355, args));
            }
            SatellitePass pass = passWindow;
            // With no pass window the peak time equals the current time. A satellite above the
            // horizon then always counts as setting.
            long peakMs = pass != null ? pass.maxElTimeMs : this.positionTimeMs;
            TextView elevationHintText = this.elevationHintText;
            if (elevationHintText != null) {
                long timeMs = this.positionTimeMs;
                int ordinal = (elevation < 0.0 ? SkyPosition.BELOW_HORIZON : timeMs < peakMs ? SkyPosition.RISING : SkyPosition.SETTING).ordinal();
                String text;
                // These branches follow the SkyPosition ordinals. Reordering that enum changes which
                // text and argument is shown.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            Errors.unreachable();
                            return;
                        }
                        text = getString(2131821356);
                    } else {
                        text = getString(2131821358, AppLocator.toDegreesInt(elevation));
                    }
                } else {
                    text = getString(2131821357, AppLocator.toDegreesInt(elevation));
                }
                elevationHintText.setText(text);
            }
            Double heading = this.heading;
            View guidanceView = guidanceText;
            if (guidanceView != null) {
                // Guidance is visible only with a live heading and the satellite at or above the
                // horizon. Advice is still computed, and may be written, while it is hidden.
                guidanceView.setVisibility(heading != null && elevation >= 0.0 ? 0 : 8);
            }
            long now = SystemClock.elapsedRealtime();
            Advice advice;
            if (heading != null) {
                double headingDeg = heading.doubleValue();
                double pitch = this.devicePitch;
                // Wraps the azimuth-minus-heading difference into (-180, 180]. For example,
                // azimuth 10 with heading 350 gives -340, which is shifted to 20; azimuth 350 with
                // heading 10 gives 340, which becomes -20.
                double turn = (azimuth - headingDeg) % 360.0;
                if (turn != 0.0 && Math.signum(turn) != Math.signum(360.0)) {
                    turn += 360.0;
                }
                if (turn > 180.0) {
                    turn -= 360.0;
                }
                double raise = elevation - pitch;
                Double turnValue = turn;
                // Turns and raises of 5 degrees or less become null, meaning on target. For
                // example, a turn of 4.9 gives null, and a turn of 5.1 is kept and rounded by
                // toDegreesInt.
                if (!(Math.abs(turn) > 5.0)) {
                    turnValue = null;
                }
                Integer turnDeg = turnValue != null ? Integer.valueOf(AppLocator.toDegreesInt(turnValue.doubleValue())) : null;
                Double raiseValue = raise;
                if (!(Math.abs(raise) > 5.0)) {
                    raiseValue = null;
                }
                Integer raiseDeg = raiseValue != null ? Integer.valueOf(AppLocator.toDegreesInt(raiseValue.doubleValue())) : null;
                advice = new Advice(turnDeg, raiseDeg);
            } else {
                advice = null;
            }
            guidance: {
                if (advice != null) {
                    Integer raiseDeg = advice.raiseDeg;
                    Integer turnDeg = advice.turnDeg;
                    Context context = getContext();
                    AccessibilityManager accessibility;
                    if (context != null) {
                        accessibility = context.getSystemService(AccessibilityManager.class);
                    } else {
                        accessibility = null;
                    }
                    // Under touch exploration the text is only renewed every 3 s or on a change of 5 degrees
                    if (accessibility != null && accessibility.isTouchExplorationEnabled()) {
                        Advice previous = this.lastAdvice;
                        long previousMs = this.lastAdviceTimeMs;
                        if (previous != null) {
                            if (now - previousMs < 3000L) {
                                break guidance;
                            }
                            Integer previousTurn = previous.turnDeg;
                            // Two values count as unchanged when both are present and differ by
                            // under 5 degrees, or when both are null. A value that appears or
                            // disappears always counts as a change.
                            if (previousTurn != null && turnDeg != null ? Math.abs(turnDeg.intValue() - previousTurn.intValue()) < 5 : RadioHelpers.safeEquals(previousTurn, turnDeg)) {
                                Integer previousRaise = previous.raiseDeg;
                                if (previousRaise != null && raiseDeg != null ? Math.abs(raiseDeg.intValue() - previousRaise.intValue()) < 5 : RadioHelpers.safeEquals(previousRaise, raiseDeg)) {
                                    break guidance;
                                }
                            }
                        }
                    }
                    // The stamp is taken only when text is written, so under touch exploration the
                    // 3 s hold counts from the last spoken update rather than from the last sensor
                    // event.
                    this.lastAdvice = advice;
                    this.lastAdviceTimeMs = now;
                    String turnText;
                    if (turnDeg != null) {
                        int turnValue = turnDeg.intValue();
                        // Negative turns and raises use their own strings with the magnitude, so
                        // no minus sign appears in the text. Null uses the on-target strings.
                        if (turnValue < 0) {
                            turnText = getString(2131821362, -turnValue);
                        } else {
                            turnText = getString(2131821364, turnValue);
                        }
                        if (turnText == null) {
                            turnText = getString(2131821363);
                        }
                    } else {
                        turnText = getString(2131821363);
                    }
                    String raiseText;
                    if (raiseDeg != null) {
                        int raiseValue = raiseDeg.intValue();
                        if (raiseValue < 0) {
                            raiseText = getString(2131821359, -raiseValue);
                        } else {
                            raiseText = getString(2131821360, raiseValue);
                        }
                        if (raiseText == null) {
                            raiseText = getString(2131821361);
                        }
                    } else {
                        raiseText = getString(2131821361);
                    }
                    TextView guidanceText = this.guidanceText;
                    if (guidanceText != null) {
                        guidanceText.setText(getString(2131821354, turnText, raiseText));
                    }
                }
            }
            Context context = getContext();
            SensorManager sensorManager;
            if (context != null) {
                sensorManager = context.getSystemService(SensorManager.class);
            } else {
                sensorManager = null;
            }
            Integer warning;
            // A missing rotation-vector sensor takes precedence over the accuracy warning. With a
            // sensor present and reliable, the warning is hidden.
            if ((sensorManager != null ? sensorManager.getDefaultSensor(11) : null) == null) {
                warning = 2131821072;
            } else if (compassUnreliable) {
                warning = 2131821071;
            } else {
                warning = null;
            }
            View warningView = sensorWarningText;
            if (warningView != null) {
                warningView.setVisibility(warning != null ? 0 : 8);
            }
            if (warning != null) {
                int warningRes = warning.intValue();
                TextView warningText = sensorWarningText;
                if (warningText != null) {
                    warningText.setText(warningRes);
                }
            }
        }
    }

    /**
     * Label and colours follow the simulating flag. With the button gone, nothing is done.
     */
    public final void updateSimulateButton() {
        TextView simulateButton = this.simulateButton;
        if (simulateButton == null) {
            return;
        }
        simulateButton.setText(getString(simulating ? 2131820639 : 2131820681));
        applyStatusStyle(simulateButton, simulating ? TuneMode.SIMULATE : null);
    }

    public final void updateTuneButton() {
        // The restored tuneEngaged request counts as engaged even when the scheduler is not yet
        // active. The dependent passes panel, back callback and poller are refreshed after the
        // button.
        boolean engaged = isTuneEngaged() || tuneEngaged;
        TextView tuneButton = this.tuneButton;
        if (tuneButton != null) {
            tuneButton.setText(getString(engaged ? 2131820689 : 2131820688));
        }
        TextView tuneButton1 = this.tuneButton;
        if (tuneButton1 != null) {
            applyStatusStyle(tuneButton1, engaged ? TuneMode.TUNE : null);
        }
        updatePassesVisibility();
        updateBackCallback();
        Poller poller = this.poller;
        if (poller != null) {
            poller.update();
        }
    }

    public final void showTuneReason(TuneBlockReason reason) {
        String mode = null;
        Integer messageRes;
        if (reason != null) {
            // Messages follow the TuneBlockReason ordinals. Ordinal 0 maps to no message and hides
            // the reason text, and reordering that enum changes which message each reason shows.
            switch (reason.ordinal()) {
                case 0:
                    messageRes = null;
                    break;
                case 1:
                    messageRes = 2131821032;
                    break;
                case 2:
                    messageRes = 2131821031;
                    break;
                case 3:
                    messageRes = 2131821034;
                    break;
                case 4:
                    messageRes = 2131821033;
                    break;
                case 5:
                    messageRes = 2131821035;
                    break;
                case 6:
                    messageRes = 2131821030;
                    break;
                case 7:
                    messageRes = 2131821029;
                    break;
                default:
                    Errors.unreachable();
                    return;
            }
        } else {
            messageRes = null;
        }
        TextView reasonText = this.reasonText;
        if (reasonText == null) {
            return;
        }
        if (messageRes == null) {
            reasonText.setVisibility(8);
            return;
        }
        String text;
        // Only NOT_FM inserts the selected transmitter's mode into its message, using an empty
        // string when the mode or transmitter is missing.
        if (reason == TuneBlockReason.NOT_FM) {
            int res = messageRes;
            Transmitter transmitter = selectedTransmitter;
            if (transmitter != null) {
                mode = transmitter.mode;
            }
            text = getString(res, mode == null ? "" : mode);
        } else {
            text = getString(messageRes.intValue());
        }
        reasonText.setText(text);
        reasonText.setVisibility(0);
    }

    /**
     * Swaps the content for the error panel and disables simulate, listen and tune. A restored
     * tracking request is consumed here: the flag is cleared and scheduler.start receives
     * buildTuneParams, which is null when tle, observer or transmitter is missing.
     */
    public final void showError(int titleRes, int messageRes, AlertBuilder action) {
        View errorPanel = this.errorPanel;
        if (errorPanel != null) {
            EmptyStateHelper.bind(errorPanel, messageRes, titleRes, null, action, 4);
        }
        View errorPanel1 = this.errorPanel;
        if (errorPanel1 != null) {
            errorPanel1.setVisibility(0);
        }
        if (tuneEngaged) {
            tuneEngaged = false;
            PollingScheduler scheduler = getScheduler();
            if (scheduler != null) {
                scheduler.start(buildTuneParams());
            }
            updateTuneButton();
        }
        View plot = this.polarPlotView;
        if (plot != null) {
            plot.setVisibility(8);
        }
        View contentPanel = this.contentPanel;
        if (contentPanel != null) {
            contentPanel.setVisibility(8);
        }
        TextView simulateButton = this.simulateButton;
        if (simulateButton != null) {
            setButtonEnabled(simulateButton, false);
        }
        TextView listenButton = this.listenButton;
        if (listenButton != null) {
            setButtonEnabled(listenButton, false);
        }
        TextView tuneButton = this.tuneButton;
        if (tuneButton != null) {
            setButtonEnabled(tuneButton, false);
        }
    }

    public final void startSensors() {
        Context context = getContext();
        DisplayManager displayManager = null;
        SensorManager sensorManager;
        if (context != null) {
            sensorManager = context.getSystemService(SensorManager.class);
        } else {
            sensorManager = null;
        }
        // 11 = Sensor.TYPE_ROTATION_VECTOR
        Sensor rotationSensor;
        if (sensorManager != null) {
            rotationSensor = sensorManager.getDefaultSensor(11);
        } else {
            rotationSensor = null;
        }
        if (sensorManager != null && rotationSensor != null) {
            // The axis mapping is computed before the listener is registered, so the first sensor
            // event already uses the current display rotation. The display listener then keeps it
            // current.
            updateRemapAxes();
            sensorManager.registerListener(compassListener, rotationSensor, 2);
            Context context1 = getContext();
            if (context1 != null) {
                displayManager = context1.getSystemService(DisplayManager.class);
            }
            if (displayManager != null) {
                displayManager.registerDisplayListener(displayListener, mainHandler);
            }
            return;
        }
        // Without a sensor manager or rotation-vector sensor, only the heading is cleared.
        // updateCompassGuidance then shows the no-sensor warning.
        heading = null;
    }

    /**
     * Returns null unless tle, observer and transmitter are all loaded and the transmitter yields
     * a downlink at the chosen passband position. The PL tone travels with the link parameters.
     */
    public final TaggedHolder buildTuneParams() {
        TleElements tle = this.tle;
        if (tle != null) {
            ObserverPosition observer = this.observer;
            if (observer != null) {
                Transmitter transmitter = selectedTransmitter;
                if (transmitter != null) {
                    SeekBar seek = this.passbandSeek;
                    double position;
                    if (seek != null) {
                        // The passband position is the seek fraction, for example progress 25 of
                        // max 100 gives 0.25. With no seek bar the centre, 0.5, is used.
                        position = (double) seek.getProgress() / seek.getMax();
                    } else {
                        position = 0.5;
                    }
                    Long downlink = ChannelHelper.downlinkHz(transmitter, position);
                    if (downlink != null) {
                        long downlinkHz = downlink;
                        Long uplinkHz = ChannelHelper.uplinkHz(transmitter, position);
                        return new TaggedHolder(transmitter.plToneHz, new LinkParams(tle, downlinkHz, observer, uplinkHz), (byte) 3);
                    }
                }
            }
        }
        return null;
    }

    public final void updateBackCallback() {
        // Back presses are intercepted only while tracking actually runs, the fragment is visible
        // and its view exists.
        boolean enabled = isTuneEngaged() && !isHidden() && view != null;
        this.backCallback.setEnabled(enabled);
    }

    public final void updatePassesVisibility() {
        View passesPanel = this.passesPanel;
        if (passesPanel != null) {
            // The frequency-change panel shows only when samples exist and tracking is not
            // running.
            passesPanel.setVisibility(!passSamples.isEmpty() && !isTuneEngaged() ? 0 : 8);
        }
    }

    /**
     * Recomputes everything time-dependent for one instant, which is simulated or real. It does
     * nothing until tle and observer are loaded, and stores azimuth, elevation and time before
     * updateCompassGuidance reads them.
     */
    public final void updatePosition() {
        TleElements tle = this.tle;
        if (tle != null) {
            ObserverPosition observer = this.observer;
            if (observer != null) {
                long timeMs = simulating ? simulatedTimeMs : System.currentTimeMillis();
                SatState state = SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(timeMs));
                LookAngles angles = SatelliteGeometry.lookAngles(observer, state, timeMs);
                double rangeKm = angles.rangeKm;
                double elevation = angles.elevation;
                double azimuth = angles.azimuth;
                GeoCoordinate subPoint = SatelliteGeometry.ecefToGeodetic(state.position, timeMs);
                PolarPlotView plot = this.polarPlotView;
                if (plot != null) {
                    plot.markerAzimuth = azimuth;
                    plot.markerElevation = elevation;
                    plot.nowMillis = timeMs;
                    plot.invalidate();
                }
                this.azimuth = azimuth;
                this.elevation = elevation;
                this.positionTimeMs = timeMs;
                updateCompassGuidance();
                TextView azText = this.azText;
                if (azText != null) {
                    azText.setText(String.format(Locale.US, "Az %.1f\u00b0",
                            Arrays.copyOf(new Object[]{Double.valueOf(azimuth)}, 1)));
                }
                TextView elText = this.elText;
                if (elText != null) {
                    elText.setText(String.format(Locale.US, "El %.1f\u00b0",
                            Arrays.copyOf(new Object[]{Double.valueOf(elevation)}, 1)));
                }
                String units = AppLocator.getApp(requireContext()).settings.getString("units_metric");
                Integer unitsValue;
                boolean metric;
                // Metric only when the "units_metric" setting parses as the integer 1. A missing
                // or unparsable value falls back to miles.
                if (units != null && (unitsValue = IntParser.toIntOrNull(units, 10)) != null && unitsValue.intValue() == 1) {
                    metric = true;
                } else {
                    metric = false;
                }
                TextView rangeText = this.rangeText;
                if (rangeText != null) {
                    rangeText.setText(metric
                            ? String.format(Locale.US, "%.0f km", Arrays.copyOf(new Object[]{Double.valueOf(rangeKm)}, 1))
                            : String.format(Locale.US, "%.0f mi",
                            Arrays.copyOf(new Object[]{Double.valueOf(rangeKm * 0.621371)}, 1)));
                }
                TextView gridText = this.gridText;
                if (gridText != null) {
                    gridText.setText(getString(2131821557, MaidenheadGrid.encode(subPoint.latitudeDeg, subPoint.longitudeDeg)));
                }
                SatellitePass pass = passWindow;
                if (pass != null) {
                    long losMs = pass.losTimeMs;
                    long aosMs = pass.aosTimeMs;
                    // The status text uses the real clock even while simulating, so it always
                    // describes the pass against the present moment.
                    long now = System.currentTimeMillis();
                    TextView passTimeText = this.passTimeText;
                    if (passTimeText != null) {
                        DispatchFunction4 formatter = new DispatchFunction4(this, (byte) 12);
                        String status;
                        if (now < aosMs) {
                            Integer statusRes = 2131821579;
                            DateFormat format = timeFormat;
                            String aosText;
                            if (format == null || (aosText = format.format(new Date(aosMs))) == null) {
                                aosText = Instant.ofEpochMilli(aosMs).toString();
                            }
                            String countdown = ChannelHelper.formatDuration(aosMs - now, formatter);
                            Integer maxElevation = AppLocator.toDegreesInt(pass.maxElevation);
                            // The duration is rounded to the nearest minute with a floor of one.
                            // For example, 89 s gives 1 and 629 s gives 10.
                            long minutes = (pass.durationSec + 30L) / 60L;
                            status = (String) formatter.combine(statusRes, new Object[]{aosText, countdown, maxElevation, minutes < 1L ? 1L : minutes});
                        } else if (now <= losMs) {
                            Integer statusRes = 2131821580;
                            DateFormat format = timeFormat;
                            String losText;
                            if (format == null || (losText = format.format(new Date(losMs))) == null) {
                                losText = Instant.ofEpochMilli(losMs).toString();
                            }
                            long remaining = losMs - now;
                            // The remaining time shows as minutes and zero-padded seconds. For
                            // example, 125000 ms gives "2:05".
                            long clamped = remaining < 0L ? 0L : remaining;
                            Object[] args = new Object[2];
                            args[0] = losText;
                            Object[] timeArgs = new Object[2];
                            long seconds = clamped / 1000L;
                            long minutes = seconds / 60L;
                            Locale locale = Locale.US;
                            timeArgs[0] = minutes;
                            timeArgs[1] = seconds % 60L;
                            args[1] = String.format(locale, "%d:%02d", Arrays.copyOf(timeArgs, 2));
                            status = (String) formatter.combine(statusRes, args);
                        } else {
                            status = (String) formatter.combine(2131821910, new Object[0]);
                        }
                        passTimeText.setText(status);
                        ThemeUtils.setHighlighted(passTimeText, now <= losMs && aosMs <= now, requireContext());
                    }
                    if (simulating) {
                        // Simulated elapsed time since AOS, clamped so that times before AOS show
                        // 0:00.
                        long elapsed = timeMs - aosMs;
                        long clamped = elapsed < 0L ? 0L : elapsed;
                        Object[] args = new Object[2];
                        long seconds = clamped / 1000L;
                        long minutes = seconds / 60L;
                        Locale locale = Locale.US;
                        args[0] = minutes;
                        args[1] = seconds % 60L;
                        String elapsedText = String.format(locale, "%d:%02d", Arrays.copyOf(args, 2));
                        TextView simTimeText = this.simTimeText;
                        if (simTimeText != null) {
                            DateFormat format = timeFormat;
                            String timeText;
                            if (format != null) {
                                timeText = format.format(new Date(timeMs));
                                if (timeText == null) {
                                    timeText = Instant.ofEpochMilli(timeMs).toString();
                                }
                            } else {
                                timeText = Instant.ofEpochMilli(timeMs).toString();
                            }
                            simTimeText.setText(getString(2131821581, timeText, elapsedText));
                        }
                    }
                    // A minute after LOS the next pass is requested once
                    if (now > losMs + 60000L && !refreshRequested) {
                        ObserverPosition currentObserver = this.observer;
                        if (currentObserver != null) {
                            SatelliteRepository repository = AppLocator.getApp(requireContext()).tuningController.getSession();
                            if (repository != null) {
                                refreshRequested = true;
                                int noradId = requireArguments().getInt("norad_id");
                                AppLocator.getApp(requireContext()).bgWorker.execute(new RadioUiTask(repository, noradId, currentObserver, this, (byte) 3));
                            }
                        }
                    }
                    View view = this.view;
                    if (view != null) {
                        // The screen stays on only while the real clock is inside the pass.
                        view.setKeepScreenOn(now <= losMs && aosMs <= now);
                    }
                    if (!simulating && (Boolean) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.passAlertTones)) {
                        if (compassEnabled && now <= losMs && aosMs <= now) {
                            // With the compass on during a live pass, one short beep sounds per
                            // new whole minute since AOS. Minute 0 never beeps, and the peak tone
                            // sounds once when the real clock reaches maximum elevation.
                            long minute = (now - aosMs) / 60000L;
                            if (minute > 0L && minute != this.lastMinuteBeep) {
                                this.lastMinuteBeep = minute;
                                ToneGenerator toneGenerator = this.toneGenerator;
                                if (toneGenerator != null) {
                                    toneGenerator.startTone(25, 60);
                                }
                            }
                            if (!peakTonePlayed && now >= pass.maxElTimeMs) {
                                peakTonePlayed = true;
                                ToneGenerator toneGenerator = this.toneGenerator;
                                if (toneGenerator != null) {
                                    toneGenerator.startTone(28, 300);
                                }
                            }
                        }
                        // AOS and LOS tones sound only if an update lands within 5 s after the
                        // event. An update that arrives later skips the tone for good, because the
                        // flag is set only when the tone sounds.
                        if (!aosTonePlayed && now >= aosMs && now < aosMs + 5000L) {
                            ToneGenerator toneGenerator = this.toneGenerator;
                            if (toneGenerator != null) {
                                toneGenerator.startTone(24, 200);
                            }
                            aosTonePlayed = true;
                        }
                        if (!losTonePlayed && now >= losMs && now < losMs + 5000L) {
                            ToneGenerator toneGenerator = this.toneGenerator;
                            if (toneGenerator != null) {
                                toneGenerator.startTone(28, 400);
                            }
                            losTonePlayed = true;
                        }
                    }
                }
                Transmitter transmitter = selectedTransmitter;
                if (transmitter != null) {
                    SeekBar seek = this.passbandSeek;
                    double position = seek != null ? (double) seek.getProgress() / seek.getMax() : 0.5;
                    Long downlink = ChannelHelper.downlinkHz(transmitter, position);
                    if (downlink != null) {
                        long downlinkHz = downlink;
                        // The displayed downlink is the nominal frequency after the Doppler shift
                        // at this instant. The shift text is the received value minus the nominal
                        // one.
                        double received = SatelliteGeometry.dopplerShift(downlinkHz, state, observer, timeMs);
                        TextView downlinkText = this.downlinkText;
                        if (downlinkText != null) {
                            downlinkText.setText(formatFrequency(received, transmitter.isFm()));
                        }
                        TextView downlinkShiftText = this.downlinkShiftText;
                        if (downlinkShiftText != null) {
                            downlinkShiftText.setText(RadioUtils2.formatOffset(received - downlinkHz));
                        }
                        Long uplink = ChannelHelper.uplinkHz(transmitter, position);
                        if (uplink != null) {
                            long uplinkHz = uplink.longValue();
                            double nominal = uplinkHz;
                            // Pre-compensates the uplink. For a shift that scales frequency by k,
                            // transmitting nominal/k arrives as nominal. For example, 145000000 Hz
                            // shifted to 145003000 Hz gives about 144997000 Hz, an offset near
                            // -3000 Hz.
                            double transmit = nominal * nominal / SatelliteGeometry.dopplerShift(uplinkHz, state, observer, timeMs);
                            TextView uplinkText = this.uplinkText;
                            if (uplinkText != null) {
                                uplinkText.setText(formatFrequency(transmit, transmitter.isFm()));
                            }
                            TextView uplinkShiftText = this.uplinkShiftText;
                            if (uplinkShiftText != null) {
                                uplinkShiftText.setText(RadioUtils2.formatOffset(transmit - nominal));
                            }
                        }
                    }
                }
                View passesPanel = this.passesPanel;
                if (passesPanel != null && passesPanel.getVisibility() == 0) {
                    // Reads the sample in effect at this instant and the one after it, both taken
                    // from the samples built by updatePassSamples. With no sample yet in effect,
                    // the panel texts are left unchanged.
                    PassSample sample = RadioUtils2.latestSampleAt(passSamples, timeMs);
                    if (sample != null) {
                        Long uplinkHz = sample.uplinkHz;
                        long downlinkHz = sample.downlinkHz;
                        String downlinkMhz = FrequencyFormat.formatMhz(downlinkHz / 1E06);
                        Long nextUplinkHz = null;
                        String uplinkMhz;
                        if (uplinkHz != null) {
                            uplinkMhz = FrequencyFormat.formatMhz(uplinkHz.longValue() / 1E06);
                        } else {
                            uplinkMhz = null;
                        }
                        TextView nextAosText = this.nextAosText;
                        if (nextAosText != null) {
                            nextAosText.setText(uplinkMhz != null ? getString(2131821287, downlinkMhz, uplinkMhz) : getString(2131821286, downlinkMhz));
                        }
                        List samples = passSamples;
                        PassSample current = RadioUtils2.latestSampleAt(samples, timeMs);
                        PassSample next;
                        if (current == null) {
                            next = null;
                        } else {
                            next = (PassSample) ListUtils.getOrNull(samples.indexOf(current) + 1, samples);
                        }
                        if (next != null) {
                            nextUplinkHz = next.uplinkHz;
                        }
                        TextView nextLosText = this.nextLosText;
                        if (nextLosText != null) {
                            String text;
                            // When the next step changes only the uplink, the uplink text with its
                            // time is shown. Any other next step shows its downlink. With no next
                            // step, the pass's LOS time is shown, or the current time when no pass
                            // exists.
                            if (next != null && nextUplinkHz != null && next.downlinkHz == downlinkHz && !RadioHelpers.safeEquals(next.uplinkHz, uplinkHz)) {
                                text = getString(2131821285, FrequencyFormat.formatMhz(nextUplinkHz.longValue() / 1E06), formatTime(next.timeMs));
                            } else if (next != null) {
                                text = getString(2131821284, FrequencyFormat.formatMhz(next.downlinkHz / 1E06), formatTime(next.timeMs));
                            } else {
                                SatellitePass currentPass = passWindow;
                                text = getString(2131821288, formatTime(currentPass != null ? currentPass.losTimeMs : timeMs));
                            }
                            nextLosText.setText(text);
                        }
                    }
                }
            }
        }
    }

    /** Picks the SensorManager axes that keep the compass aligned with the display rotation. */
    public final void updateRemapAxes() {
        View view = getView();
        Display display;
        int rotation;
        if (view != null && (display = view.getDisplay()) != null) {
            rotation = display.getRotation();
        } else {
            rotation = 0;
        }
        // The rotation is stored even when it falls back to 0 because no view or display exists.
        lastDisplayRotation = rotation;
        Integer minusX = 129;
        Integer minusY = 130;
        Integer axisY = 2;
        Integer axisX = 1;
        Pair2 axes;
        // Rotations 1, 2 and 3 swap or negate the x and y axes, and any other value keeps the
        // identity pair. For example, rotation 1 maps x to y and y to minus x.
        if (rotation != 1) {
            if (rotation != 2) {
                if (rotation != 3) {
                    axes = new Pair2(axisX, axisY);
                } else {
                    axes = new Pair2(minusY, axisX);
                }
            } else {
                axes = new Pair2(minusX, minusY);
            }
        } else {
            axes = new Pair2(axisY, minusX);
        }
        int x = ((Number) axes.first).intValue();
        int y = ((Number) axes.second).intValue();
        remapAxisX = x;
        remapAxisY = y;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Takes the context itself when it implements SatelliteController, or else asks a
        // RadioActivity for the component. Any other context leaves the controller null.
        boolean isController = context instanceof SatelliteController;
        Object found = null;
        SatelliteController controller = (SatelliteController) (!isController ? null : context);
        if (controller == null) {
            RadioActivity activity;
            if (context instanceof RadioActivity) {
                activity = (RadioActivity) context;
            } else {
                activity = null;
            }
            if (activity != null) {
                found = activity.findComponent(SatelliteController.class);
            }
        } else {
            found = controller;
        }
        this.controller = (SatelliteController) found;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer comes from the first three elements of the "observer" argument array.
        // Without the array the observer stays null, and position, track and samples are all
        // skipped.
        double[] position = requireArguments().getDoubleArray("observer");
        observer = position != null ? new ObserverPosition(position[0], position[1], position[2]) : null;
        this.savedState = savedInstanceState;
        // Only a restored state can carry a tracking request. A fresh creation starts with it off.
        tuneEngaged = savedInstanceState != null && savedInstanceState.getBoolean("state_tune_engaged");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492924, container, false);
        View closeButton = view.findViewById(2131296445);
        int columns = 4;
        closeButton.setOnClickListener(new ClickHandler(this, (byte) 4));
        view.findViewById(2131296446).setOnClickListener(new ClickHandler(this, (byte) 5));
        polarPlotView = (PolarPlotView) view.findViewById(2131296847);
        startLabel = (TextView) view.findViewById(2131297214);
        endLabel = (TextView) view.findViewById(2131297215);
        passTimeText = (TextView) view.findViewById(2131297213);
        downlinkText = (TextView) view.findViewById(2131297086);
        uplinkText = (TextView) view.findViewById(2131297091);
        downlinkShiftText = (TextView) view.findViewById(2131297087);
        uplinkShiftText = (TextView) view.findViewById(2131297092);
        passesPanel = view.findViewById(2131296830);
        nextAosText = (TextView) view.findViewById(2131297117);
        nextLosText = (TextView) view.findViewById(2131297116);
        TextView passesButton = (TextView) view.findViewById(2131296437);
        this.passesButton = passesButton;
        if (passesButton != null) {
            passesButton.setOnClickListener(new ClickHandler(this, (byte) 6));
        }
        // The time pattern is the locale's best fit for hours, minutes and seconds, using a
        // 24-hour or 12-hour skeleton to match the user's setting.
        String skeleton = android.text.format.DateFormat.is24HourFormat(requireContext()) ? "Hms" : "hms";
        timeFormatter = DateTimeFormatter.ofPattern(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton));
        timeFormat = android.text.format.DateFormat.getTimeFormat(requireContext());
        modeText = (TextView) view.findViewById(2131297089);
        plToneText = (TextView) view.findViewById(2131297090);
        dopplerRow = view.findViewById(2131296920);
        passbandRow = view.findViewById(2131296700);
        this.passbandSeek = (SeekBar) view.findViewById(2131296958);
        Configuration configuration = getResources().getConfiguration();
        // Large fonts on narrow screens halve the grid columns. For example, width 360 dp with
        // font scale 1.15 gives 414 ≥ 414, so 2 columns, while scale 1.0 gives 360 < 414, so 4.
        if (configuration.fontScale * 360.0F >= configuration.screenWidthDp * 1.15F) {
            columns = 2;
        }
        ((GridLayout) view.findViewById(2131296634)).setColumnCount(columns);
        ((GridLayout) view.findViewById(2131296633)).setColumnCount(columns);
        azText = (TextView) view.findViewById(2131297094);
        elText = (TextView) view.findViewById(2131297095);
        rangeText = (TextView) view.findViewById(2131297097);
        gridText = (TextView) view.findViewById(2131297096);
        this.simulateButton = (TextView) view.findViewById(2131296441);
        simulatePanel = view.findViewById(2131296907);
        this.simulateSeek = (SeekBar) view.findViewById(2131296959);
        simTimeText = (TextView) view.findViewById(2131297187);
        SeekBar simulateSeek = this.simulateSeek;
        if (simulateSeek != null) {
            simulateSeek.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 1));
        }
        listenButton = (TextView) view.findViewById(2131296399);
        tuneButton = (TextView) view.findViewById(2131296447);
        reasonText = (TextView) view.findViewById(2131297217);
        View tuneButtonView = tuneButton;
        if (tuneButtonView != null) {
            // The tune button exists only when satellite tuning is enabled in preferences.
            // updateTransmitter applies the same preference.
            tuneButtonView.setVisibility((Boolean) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.satelliteTuning) ? 0 : 8);
        }
        transmitterText = (TextView) view.findViewById(2131297218);
        View contentPanel = view.findViewById(2131296623);
        this.contentPanel = contentPanel;
        if (contentPanel != null) {
            contentPanel.setOnClickListener(new ClickHandler(this, (byte) 7));
        }
        errorPanel = view.findViewById(2131296593);
        View simulateButton = this.simulateButton;
        if (simulateButton != null) {
            simulateButton.setOnClickListener(new ClickHandler(this, (byte) 0));
        }
        View listenButtonView = listenButton;
        if (listenButtonView != null) {
            listenButtonView.setOnClickListener(new ClickHandler(this, (byte) 1));
        }
        View tuneButtonView1 = tuneButton;
        if (tuneButtonView1 != null) {
            tuneButtonView1.setOnClickListener(new ClickHandler(this, (byte) 2));
        }
        compassButton = (TextView) view.findViewById(2131296421);
        compassPanel = view.findViewById(2131296831);
        headingText = (TextView) view.findViewById(2131297152);
        elevationHintText = (TextView) view.findViewById(2131297153);
        guidanceText = (TextView) view.findViewById(2131297151);
        sensorWarningText = (TextView) view.findViewById(2131297154);
        View compassButtonView = compassButton;
        if (compassButtonView != null) {
            compassButtonView.setOnClickListener(new ClickHandler(this, (byte) 3));
        }
        SeekBar passbandSeek = this.passbandSeek;
        if (passbandSeek != null) {
            passbandSeek.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 0));
        }
        // Tone setup may fail. The failure is logged and the view is still returned, with
        // toneGenerator left null so that every tone call is skipped.
        try {
            toneGenerator = new ToneGenerator(5, 50);
            return view;
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Satellite tracker alert tone init failed: %s", new Object[]{e.getMessage()});
            return view;
        }
    }

    @Override
    public final void onStop() {
        // Leaving the screen stops running tracking. During a configuration change, only the
        // scheduler's active flag, last sample, timestamp and pending tick are cleared instead of
        // calling stop.
        PollingScheduler scheduler = getScheduler();
        if (scheduler != null) {
            Activity activity = getActivity();
            boolean changingConfigurations = activity != null && activity.isChangingConfigurations();
            if (scheduler.isActive) {
                if (!changingConfigurations) {
                    scheduler.stop();
                } else {
                    scheduler.isActive = false;
                    scheduler.lastSample = null;
                    scheduler.lastTimestamp = null;
                    MainHandler handler = scheduler.handlerHolder;
                    DelayedRunnable tick = scheduler.pollTask;
                    handler.handler.removeCallbacks(tick);
                }
            } else if (tuneEngaged && !changingConfigurations) {
                scheduler.start(null);
            }
        }
        mCalled = true;
    }

    /**
     * Releases everything the view phase acquired: dialog, poller and PTT status refresh, handler
     * callbacks, sensors, display listener and tone generator. It then nulls every view field, so
     * later calls to update methods find nothing to draw.
     */
    @Override
    public final void onDestroyView() {
        mCalled = true;
        AppAlertDialog dialog = this.dialog;
        if (dialog != null) {
            NotificationUtils.dismissIfAttached(dialog);
        }
        this.dialog = null;
        Poller poller = this.poller;
        if (poller != null) {
            poller.unregister();
            PttStatusController status = (PttStatusController) poller.updateLoop.delegate;
            status.root.removeCallbacks(status.refreshRunnable);
            status.keyingController.stop();
        }
        this.poller = null;
        mainHandler.removeCallbacksAndMessages(null);
        Context context = getContext();
        SensorManager sensorManager;
        if (context != null) {
            sensorManager = context.getSystemService(SensorManager.class);
        } else {
            sensorManager = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(compassListener);
        }
        Context context1 = getContext();
        DisplayManager displayManager;
        if (context1 != null) {
            displayManager = context1.getSystemService(DisplayManager.class);
        } else {
            displayManager = null;
        }
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        heading = null;
        lastAdvice = null;
        PolarPlotView plot = this.polarPlotView;
        if (plot != null) {
            plot.setHeading(null);
        }
        compassEnabled = false;
        ToneGenerator toneGenerator = this.toneGenerator;
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        this.toneGenerator = null;
        PollingScheduler scheduler = getScheduler();
        if (scheduler != null) {
            ViewUpdater listener = this.schedulerListener;
            // The callback is cleared only while it is still this fragment's listener, so a
            // callback installed by another instance is left in place.
            if (scheduler.updateCallback == listener) {
                scheduler.updateCallback = null;
            }
        }
        this.backCallback.setEnabled(false);
        simulating = false;
        this.polarPlotView = null;
        startLabel = null;
        endLabel = null;
        passTimeText = null;
        downlinkText = null;
        uplinkText = null;
        downlinkShiftText = null;
        uplinkShiftText = null;
        passesPanel = null;
        nextAosText = null;
        nextLosText = null;
        passesButton = null;
        timeFormatter = null;
        timeFormat = null;
        modeText = null;
        plToneText = null;
        dopplerRow = null;
        passbandRow = null;
        passbandSeek = null;
        azText = null;
        elText = null;
        rangeText = null;
        gridText = null;
        simulateButton = null;
        simulatePanel = null;
        simulateSeek = null;
        simTimeText = null;
        listenButton = null;
        tuneButton = null;
        reasonText = null;
        compassButton = null;
        compassPanel = null;
        headingText = null;
        elevationHintText = null;
        guidanceText = null;
        sensorWarningText = null;
        transmitterText = null;
        contentPanel = null;
        errorPanel = null;
    }

    /** The transmitter whose channels are being written to the radio, while that runs. */
    public Transmitter pendingPass;
    /** The label that shows the write's state; the download button shows it. */
    public TextView statusLabel;
    /** The display rotation updateRemapAxes last used; null until it runs. */
    public Integer lastDisplayRotation;

    /**
     * The satellite's name and the observer's location line that StatePresenter fills. The tracker
     * layout read in onCreateView gives no view for them, so they stay null and are skipped.
     */
    public TextView titleView;
    public TextView statusView;

    /**
     * The loaded pass replaces any error: the plot and content are shown, simulation needs a pass
     * and listening a transmitter.
     */
    public final void refreshStatus() {
        View errorPanel = this.errorPanel;
        if (errorPanel != null) {
            errorPanel.setVisibility(8);
        }
        View plot = this.polarPlotView;
        if (plot != null) {
            plot.setVisibility(0);
        }
        View contentPanel = this.contentPanel;
        if (contentPanel != null) {
            contentPanel.setVisibility(0);
        }
        TextView simulateButton = this.simulateButton;
        if (simulateButton != null) {
            setButtonEnabled(simulateButton, passWindow != null);
        }
        TextView listenButton = this.listenButton;
        if (listenButton != null) {
            setButtonEnabled(listenButton, selectedTransmitter != null);
        }
    }

    /** Draws the pass's track and puts the satellite's current position on it. */
    public final void refreshList() {
        // The track goes first so the plot's arrays are in place before updatePosition moves the
        // marker and refreshes the texts.
        updateTrack();
        updatePosition();
    }

    /** The 1 s track loop and the write callbacks act only while the fragment is shown. */
    public final boolean shouldRefresh() {
        return isResumed() && !isHidden();
    }

    /**
     * True while attached with a live view, which view-dependent callbacks need before they touch
     * fields.
     */
    public final boolean needsRefresh() {
        return isAdded() && getView() != null;
    }

    /** The pending transmitter's label, as the transmitter line shows it. */
    public final String statusText() {
        // Requires pendingPass to be set, because it is dereferenced without a check. The label
        // matches updateTransmitter's line without the multi-transmitter marker.
        Transmitter transmitter = pendingPass;
        String label = transmitter.description != null ? transmitter.description : transmitter.mode == null ? "" : transmitter.mode;
        return label + " \u2022 " + transmitter.getDownlinkLabel();
    }

    /** Shows the text on the label and makes it usable again. */
    public static void observer(TextView view, String text) {
        view.setText(text);
        setButtonEnabled(view, true);
    }

    /** Forgets what the last tracking run left: the restored request and the last advice. */
    public final void clearCache() {
        // savedState is not touched, so onSaveInstanceState still writes back the restored bundle
        // after this runs.
        tuneEngaged = false;
        lastAdvice = null;
        pendingPass = null;
    }

    /**
     * The scheduler stopped tracking on a failed poll: the tune controls show it stopped, and a
     * failure tells the user the radio could not follow the pass.
     */
    public final void applyPasses(TuneResult status) {
        updateTuneButton();
        showTuneReason(null);
        // Any result other than OK, including null, shows the connection-failure toast, but only
        // while a context is attached.
        if (status != TuneResult.OK && getContext() != null) {
            Toast.makeText(getContext(), R.string.err_connection_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
