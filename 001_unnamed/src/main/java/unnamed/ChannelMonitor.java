/*
 * Tracks whether an enabled flag changes the effective audio route type, and reacts to radio mode
 * changes. onEvent stores a new view-model mode, clears routeDirty and cancels any pending task.
 * It then calls applyRouteChange(true) followed by updateAudioRoute. The fields lastEnabled,
 * lastRouteType, routeDirty and pendingTask are shared across these calls. Nothing is done before
 * host is set.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class ChannelMonitor implements BusEventListener {

  public final ActionScheduler routeOwner;
  public final CommunityStore modeSupplier;
  public final RadioAppQuery enabledSupplier;
  public final RadioAppQuery routeTypeSupplier;
  public final RadioAppQuery micSupplier;

  public ChannelMonitor(
      ActionScheduler routeOwner,
      CommunityStore modeSupplier,
      RadioAppQuery enabledSupplier,
      RadioAppQuery routeTypeSupplier,
      RadioAppQuery micSupplier) {
    this.routeOwner = routeOwner;
    this.modeSupplier = modeSupplier;
    this.enabledSupplier = enabledSupplier;
    this.routeTypeSupplier = routeTypeSupplier;
    this.micSupplier = micSupplier;
  }

  public volatile boolean lastEnabled;

  public TaggedHolder2 host;
  public RadioMode2 lastRouteType;
  public boolean routeDirty;
  public DialogActionHandler pendingTask;

  @Override
  public final void onEvent(BusEvent busEvent) {
    if (busEvent.equals(SatelliteEventA.INSTANCE) && host != null) {
      // Acts only when the mode differs from the last one seen. A repeated event with the same
      // mode does nothing.
      if (((RadioActivity) host.primary).getViewModel().mode != lastRouteType) {
        RadioMode2 newRouteType = ((RadioActivity) host.primary).getViewModel().mode;
        if (newRouteType != lastRouteType) {
          lastRouteType = newRouteType;
          routeDirty = false;
        }
        if (pendingTask != null) {
          pendingTask.cancel();
        }

        pendingTask = null;
        applyRouteChange(true);
        updateAudioRoute();
      }
    }
  }

  public final void updateAudioRoute() {
      // routeDirty limits the snackbar to once per mode. It stays set until onEvent sees a
      // different mode.
      if (routeDirty || host == null) return;

      int rawRouteType = ((Number) routeTypeSupplier.call()).intValue();
      // Route type 1 counts as 0 while enabled
      int effectiveRouteType = lastEnabled && rawRouteType == 1 ? 0 : rawRouteType;

      // This is true only when lastEnabled is set and the raw type is 1. For example, raw 1 with
      // lastEnabled true gives effective 0, so it is true. Raw 2 always gives false.
      final boolean audioRouteChanged = effectiveRouteType != rawRouteType;
      final RadioMode2 mode = ((RadioActivity) host.primary).getViewModel().mode;
      final boolean micOpen = ((Boolean) micSupplier.call()).booleanValue();
      final boolean rfReady = ((Boolean) enabledSupplier.call()).booleanValue();
      AudioRoute route = null;
      // IP mode needs the route-type shift. Any other mode needs the mic open. Without
      // enabledSupplier reporting ready, no route is picked.
      if (rfReady) {
        if (mode == RadioMode2.IP) {
          if (audioRouteChanged) {
            route = AudioRoute.IP_USES_PHONE_AUDIO;
          }
        } else if (micOpen) {
          route = AudioRoute.RF_USES_MODULE_AUDIO;
        }
      }

      if (route == null) return;

      routeDirty = true;

      final ActivityRef screen = ((RadioActivity) host.primary).messageRef;
      final AppContext ctx = (AppContext) host.secondary;

      final int labelRes;
      // Picks the snackbar label from the route's position in AudioRoute. Any other position calls
      // Errors.fail and shows nothing.
      switch (route.ordinal()) {
      case 0:
        labelRes = 2131821155;
        break;

      case 1:
        labelRes = 2131821154;
        break;

      default:
        Errors.fail();
        return;
      }

      final ValueSpec spec =
          new ValueSpec(
              "bt_audio", ctx.fragment.getString(labelRes), 2131820652, new BackgroundInitializer((byte) 24), null, null, null, 112);

      screen.sink.enqueueSnackbar(spec);
  }

  /**
   * Returns true only in IP mode, either when a delayed task is queued or when the change is
   * applied at once. Returns false when the flag is unchanged, the effective type is the same,
   * there is no host, or the mode is not IP.
   */
  public final boolean applyRouteChange(boolean delay) {
    boolean enabledNow = ((Boolean) modeSupplier.call()).booleanValue();
    if (enabledNow == lastEnabled) {
      return false;
    } else {
      int routeType = ((Number) routeTypeSupplier.call()).intValue();
      int prefValue;
      // Compares the effective type under the new flag with the one under the old flag. For
      // example, type 1 with old false and new true gives 1 against 0, so they differ. Type 2
      // matches either way, so only the flag is stored.
      if ((enabledNow && routeType == 1 ? 0 : routeType) == (lastEnabled && routeType == 1 ? 0 : routeType)) {
        lastEnabled = enabledNow;
      } else {
        if (host == null) {
          return false;
        }
        if (((RadioActivity) host.primary).getViewModel().mode != RadioMode2.IP) {
          lastEnabled = enabledNow;
          RadioActivity activity = (RadioActivity) host.primary;
          prefValue = ((Number) RadioApp.readPreference(AppLocator.getApp(activity), PrefKeys.VOLUME)).intValue();
          activity.applyAudioMode(prefValue);
          return false;
        } else if (delay) {
          pendingTask = routeOwner.enqueue(3000L, new ActionTask2(this, (byte) 2));
          return true;
        } else {
          lastEnabled = enabledNow;
          RadioActivity activity = (RadioActivity) host.primary;
          prefValue = ((Number) RadioApp.readPreference(AppLocator.getApp(activity), PrefKeys.VOLUME)).intValue();
          activity.applyAudioMode(prefValue);
          // Connection state is read before the session reset. followUp is built only when a
          // connection was active; otherwise runOnUi gets null.
          boolean active = RadioHelpers.isConnected(((RadioActivity) host.primary).getViewModel().lastConnState) || ((RadioActivity) host.primary).getSession().connectionTracker.active;
          RadioActivity sessionOwner = (RadioActivity) host.primary;
          sessionOwner.getSession().reset();
          TaggedRunnable followUp;
          if (active) {
            followUp = new TaggedRunnable(host, (byte) 6);
          } else {
            followUp = null;
          }

          ActivityRef activityRef = AppLocator.getApp(sessionOwner).screen;
          if (activityRef != null) {
            activityRef.runOnUi(followUp);
          }

          return true;
        }
      }
      return false;
    }
  }
}
