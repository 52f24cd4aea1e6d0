/*
 * Click listener whose kind byte, fixed at construction, picks one of eight actions on a shared
 * PassPrefs owner: toggle pass-time simulation, navigate to the satellite map, start or stop
 * tuning, toggle the compass, run two controller actions, write the pass to channels, or show a
 * transmitter picker. Every branch reads and changes fields of that one owner. Its views and
 * controller may be null, so each is checked and a null one just skips that step. Refresh helpers
 * such as updatePosition and updateSimulateButton run after the state flags change, so they see
 * the new values.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.satellite.ui.PolarPlotView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 6 each have their own case, and any other value shows
     * the transmitter picker.
     */
    public final byte kind;
    public final PassPrefs owner;

    public ClickHandler(PassPrefs passPrefs, byte kind) {
        this.kind = kind;
        this.owner = passPrefs;
    }

    @Override
    public final void onClick(View view) {
        PassPrefs passPrefs = this.owner;
        switch (this.kind) {
            case 0: {
                Set modes = PassPrefs.FM_CARRIED_MODES;
                // Turning simulation off clears the flag and hides the panel (GONE). The same two
                // refresh calls then run as when turning it on.
                if (passPrefs.simulating) {
                    passPrefs.simulating = false;
                    View view2 = passPrefs.simulatePanel;
                    if (view2 != null) {
                        view2.setVisibility(8);
                    }
                    passPrefs.updatePosition();
                    passPrefs.updateSimulateButton();
                } else {
                    SatellitePass passWindow = passPrefs.passWindow;
                    // Simulation can start only when a pass window is known; with none the click
                    // does nothing.
                    if (passWindow != null) {
                        long start = passWindow.aosTimeMs;
                        passPrefs.simulating = true;
                        // The simulated clock starts at the current time clamped into the pass
                        // window. For example, with AOS 1,000,000 ms, LOS 1,720,000 ms and now
                        // 900,000 ms, it starts at 1,000,000.
                        passPrefs.simulatedTimeMs = RadioUtils.coerceInLong(System.currentTimeMillis(), passWindow.aosTimeMs, passWindow.losTimeMs);
                        ProgressBar progressBar = passPrefs.simulateSeek;
                        if (progressBar != null) {
                            // The seek bar counts whole seconds from AOS: that 720,000 ms window
                            // gives a max of 720. Progress is the simulated offset from AOS,
                            // divided by 1000 the same way, so 0 in the example.
                            progressBar.setMax((int) ((passWindow.losTimeMs - start) / 1000L));
                        }
                        ProgressBar progressBar2 = passPrefs.simulateSeek;
                        if (progressBar2 != null) {
                            progressBar2.setProgress((int) ((passPrefs.simulatedTimeMs - start) / 1000L));
                        }
                        View view3 = passPrefs.simulatePanel;
                        if (view3 != null) {
                            view3.setVisibility(0);
                        }
                        passPrefs.updatePosition();
                        passPrefs.updateSimulateButton();
                    }
                }
                return;
            }
            case 1: {
                SatelliteController controller = passPrefs.controller;
                if (controller != null) {
                    // The NORAD id is read from the owner's arguments bundle and passed with a
                    // Marker of kind 2 to the sat_map route.
                    int noradId = passPrefs.requireArguments().getInt("norad_id");
                    ((SatelliteControllerImpl) controller).router.navigate("sat_map", new Marker(noradId, (byte) 2));
                }
                return;
            }
            case 2: {
                Set modes = PassPrefs.FM_CARRIED_MODES;
                PollingScheduler scheduler = passPrefs.getScheduler();
                if (scheduler != null) {
                    // The scheduler's isActive flag makes this a toggle: an active scheduler is
                    // stopped, the button is refreshed and the reason text is cleared.
                    if (scheduler.isActive) {
                        PollingScheduler scheduler2 = passPrefs.getScheduler();
                        if (scheduler2 != null) {
                            scheduler2.stop();
                        }
                        passPrefs.updateTuneButton();
                        passPrefs.showTuneReason(null);
                    } else {
                        // Starting needs tune parameters; when buildTuneParams returns null,
                        // nothing changes. Otherwise the scheduler is marked active with the new
                        // sample and a null timestamp before poll runs. The button is refreshed
                        // last, so it reflects the new isActive.
                        TaggedHolder target = passPrefs.buildTuneParams();
                        if (target != null) {
                            passPrefs.showTuneReason(null);
                            scheduler.isActive = true;
                            scheduler.lastSample = target;
                            scheduler.lastTimestamp = null;
                            scheduler.poll();
                            passPrefs.updateTuneButton();
                        }
                    }
                }
                return;
            }
            case 3: {
                Set modes = PassPrefs.FM_CARRIED_MODES;
                // Compass mode is a plain toggle. The panel visibility (VISIBLE or GONE) and the
                // button style follow the new value.
                passPrefs.compassEnabled = !passPrefs.compassEnabled;
                View view6 = passPrefs.compassPanel;
                if (view6 != null) {
                    view6.setVisibility(passPrefs.compassEnabled ? 0 : 8);
                }
                TextView textView = passPrefs.compassButton;
                if (textView != null) {
                    passPrefs.applyStatusStyle(textView, passPrefs.compassEnabled ? TuneMode.SIMULATE : null);
                }
                // Enabling starts the sensors and guidance. Disabling unregisters the sensor and
                // display listeners through the context's system services, skipped when there is
                // no context. It then clears the heading, the stored rotation and the plot's
                // heading.
                if (passPrefs.compassEnabled) {
                    passPrefs.startSensors();
                    passPrefs.updateCompassGuidance();
                    return;
                }
                Context context = passPrefs.getContext();
                SensorManager sensorManager = context != null ? context.getSystemService(SensorManager.class) : null;
                if (sensorManager != null) {
                    sensorManager.unregisterListener(passPrefs.compassListener);
                }
                Context context2 = passPrefs.getContext();
                DisplayManager displayManager = context2 != null ? context2.getSystemService(DisplayManager.class) : null;
                if (displayManager != null) {
                    displayManager.unregisterDisplayListener(passPrefs.displayListener);
                }
                passPrefs.heading = null;
                passPrefs.lastDisplayRotation = null;
                PolarPlotView polarPlotView = passPrefs.polarPlotView;
                if (polarPlotView != null) {
                    polarPlotView.setHeading(null);
                }
                return;
            }
            case 4: {
                SatelliteController controller = passPrefs.controller;
                if (controller != null) {
                    SatelliteControllerImpl satelliteControllerImpl = (SatelliteControllerImpl) controller;
                    // Kinds 4 and 5 both go through runAction with an ActionCallback; only the
                    // callback's kind byte differs (5 here, 6 in the next case).
                    satelliteControllerImpl.runAction(new ActionCallback(satelliteControllerImpl, (byte) 5));
                }
                return;
            }
            case 5: {
                SatelliteController controller = passPrefs.controller;
                if (controller != null) {
                    SatelliteControllerImpl satelliteControllerImpl2 = (SatelliteControllerImpl) controller;
                    satelliteControllerImpl2.runAction(new ActionCallback(satelliteControllerImpl2, (byte) 6));
                }
                return;
            }
            case 6: {
                Set modes = PassPrefs.FM_CARRIED_MODES;
                Satellite satellite = passPrefs.satellite;
                if (satellite != null) {
                    Transmitter transmitter = passPrefs.selectedTransmitter;
                    // Kind 6 needs a satellite, a selected transmitter and at least one pass
                    // sample, otherwise the click is ignored.
                    if (transmitter != null && !passPrefs.passSamples.isEmpty()) {
                        // pendingPass is set and the passes button disabled before the write
                        // starts. The ViewUpdater of kind 0 receives the Boolean outcome.
                        passPrefs.pendingPass = transmitter;
                        TextView textView2 = passPrefs.passesButton;
                        if (textView2 != null) {
                            PassPrefs.setButtonEnabled(textView2, false);
                        }
                        SatelliteController controller = passPrefs.controller;
                        if (controller != null) {
                            String satelliteName = satellite.name;
                            List satIds = passPrefs.passSamples;
                            Double toneHz = transmitter.plToneHz;
                            ViewUpdater callback = new ViewUpdater(passPrefs, (byte) 0);
                            SatelliteControllerImpl satelliteControllerImpl3 = (SatelliteControllerImpl) controller;
                            RadioActivity activity = satelliteControllerImpl3.activity;
                            RadioApp app = AppLocator.getApp(activity);
                            ChannelController channelController = app.localDb;
                            // With no local database, the connection-failed message is posted to
                            // the UI thread and the callback gets FALSE at once. Otherwise
                            // SatelliteChannelWrite runs on the app's background worker with the
                            // satellite name, the pass samples and the transmitter's tone.
                            if (channelController == null) {
                                String string = activity.getString(R.string.err_connection_failed);
                                activity.runOnUiThread(new BackgroundTask(satelliteControllerImpl3, string, (byte) 3));
                                callback.apply(Boolean.FALSE);
                            } else {
                                app.bgWorker.execute(new SatelliteChannelWrite(satelliteName, satIds, toneHz, channelController, satelliteControllerImpl3, callback, app));
                            }
                        }
                    }
                }
                return;
            }
            default: {
                Set modes = PassPrefs.FM_CARRIED_MODES;
                // The picker is shown only when there is more than one transmitter; with zero or
                // one the click does nothing.
                if (passPrefs.transmitters.size() > 1) {
                    Iterable iterable = passPrefs.transmitters;
                    ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(iterable));
                    for (Transmitter transmitter : (Iterable<Transmitter>) iterable) {
                        Number number = transmitter.downlinkLowHz;
                        String mode = transmitter.mode;
                        // Each row is the description (falling back to the mode, then to empty), a
                        // newline, the frequency, the downlink label in parentheses, then the
                        // mode. The frequency is downlinkLowHz divided by 1,000,000 and formatted:
                        // 145,800,000 Hz gives formatNumber(145.8) followed by " MHz". A null
                        // downlink gives "?".
                        String frequency = number != null ? ComparableUtil.formatNumber(number.longValue() / 1E06).concat(" MHz") : "?";
                        String downlink = transmitter.getDownlinkLabel();
                        String label = transmitter.description;
                        if (label == null) {
                            if (mode == null) {
                                label = "";
                            } else {
                                label = mode;
                            }
                        }
                        if (mode == null) {
                            mode = "";
                        }
                        arrayList.add(MixUtils.concatFiveStrings(label, "\n", frequency, " (", downlink).append(") ").append(mode).toString());
                    }
                    String[] strArr = (String[]) arrayList.toArray(new String[0]);
                    AppAlertDialog appAlertDialog = passPrefs.dialog;
                    // Any earlier dialog is dismissed through dismissIfAttached before the new one
                    // is built. The shown dialog is stored in passPrefs.dialog so the next click
                    // can do the same.
                    if (appAlertDialog != null) {
                        NotificationUtils.dismissIfAttached(appAlertDialog);
                    }
                    AlertBuilder alertBuilder = new AlertBuilder(passPrefs.requireContext());
                    Satellite satellite2 = passPrefs.satellite;
                    String title;
                    // The title is the satellite name when a satellite is loaded, otherwise the
                    // transmitters string resource.
                    if (satellite2 != null) {
                        title = satellite2.name;
                    } else {
                        title = passPrefs.getString(R.string.transmitters);
                    }
                    ((AlertParams) alertBuilder.target).title = title;
                    // Row taps go to a DialogClickListener of kind 9 on the owner. Row positions
                    // follow the order of passPrefs.transmitters.
                    alertBuilder.setItems((CharSequence[]) strArr, new DialogClickListener(passPrefs, (byte) 9));
                    passPrefs.dialog = alertBuilder.show();
                }
                return;
            }
        }
    }
}
