/*
 * Decides when a telemetry check-in may run, builds the JSON body and posts it to "/telemetry".
 * requestSync gates triggers on the in-flight count, the rate-limit deadline and a minimum gap
 * between checks. It then calls scheduleSync, which copies the pending setting updates under
 * stateLock into a single pending object and hands one command to the executor. sendTelemetry
 * fills the payload through buildPayload, addSettings, addNetworkInfo and addPrefs, records the
 * outcome, and on HTTP 429 calls applyRateLimit to push nextAllowedAt forward. Deadlines use the
 * clock task, while the app's lastTelemetrySentAt stores wall-clock time.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/** Flow controller + payload builder for /telemetry. */
public final class TelemetrySync
{
  public final RadioApp app;

  public final CommunityStore settingsProvider;

  public final Preferences prefs;

  public final ExecutorService executor;

  /** Supplies the user info for the payload */
  public final CommunityStore userProvider;

  public final CommunityStore platformProvider;

  public final CommunityStore telemetryDisabledProvider;

  public final CommunityStore locationOptOutProvider;

  /**
   * Set to ElapsedRealtimeFunction.ELAPSED_REALTIME in the constructor. Every deadline and
   * interval in this class is compared against its value.
   */
  public final Task clock;

  /** Shared sync state: prefs flag, request counters and response handling. */
  public final TelemetrySync2 syncCounters;

  /** Guards the snapshot of the latest telemetry state */
  public final Object stateLock = new Object();

  /** Telemetry requests currently in flight to the backend */
  public final AtomicInteger inFlightCount = new AtomicInteger();

  /** Latest state queued for the scheduled send; null when nothing is queued */
  public PendingTelemetry pendingSnapshot;

  /** Earliest {@link Task#call()} at which the next background
   *  telemetry sync may be triggered; pushed back during rate-limiting */
  public volatile long nextAllowedAt = Long.MIN_VALUE;

  /**Timestamp of the last successful telemetry send */
  public volatile Long lastSuccessfulSyncAt;

  /** Timestamp of the last triggered check cycle */
  public volatile Long lastNetworkCheckAt;

  /** Interval (in milliseconds) for network change checks */
  public static final char networkChangeIntervalMs = 60_000;

  /** Interval (in milliseconds) for periodic refresh checks */
  public static final int refreshIntervalMs = 3 * 60_000;

  /** Default backoff interval (in milliseconds) used when rate limits are encountered */
  public static final int defaultBackoffMs = 5 * 60_000;

  /** Maximum backoff interval (in milliseconds) used when rate limits are encountered */
  public static final int maxBackoffMs = 60 * 60_000;

  /** Minimum interval between consecutive syncs start */
  public static final int minResyncIntervalMs = 2 * 60_000;  // 120 sec

  /** Setting keys always included in a FULL payload */
  public static final Set defaultSetKeys =
      StringUtils2.setOf(
          PrefKeys.alwaysSyncedSetting.key);

  /** Settings that may be sent with telemetry, in send order
   */
  public static final List telemetrySettings =
      CollectionUtils2.listOf(new PrefOption[]{
          PrefKeys.firstSyncedSetting,
          PrefKeys.radiusSetting,
          PrefKeys.metricUnitsSetting,
          PrefKeys.fourthSyncedSetting,
          PrefKeys.encodedFlagSetting,
          PrefKeys.sixthSyncedSetting,
          PrefKeys.seventhSyncedSetting,
          PrefKeys.alwaysSyncedSetting});

  public TelemetrySync(
      RadioApp app,
      CommunityStore settingsProvider,
      Preferences prefs,
      ExecutorService executor,
      CommunityStore userProvider,
      CommunityStore platformProvider,
      CommunityStore telemetryDisabledProvider,
      CommunityStore locationOptOutProvider)
  {
    this.app = app;
    this.settingsProvider = settingsProvider;
    this.prefs = prefs;
    this.executor = executor;
    this.userProvider = userProvider;
    this.platformProvider = platformProvider;
    this.telemetryDisabledProvider = telemetryDisabledProvider;
    this.locationOptOutProvider = locationOptOutProvider;
    this.clock = ElapsedRealtimeFunction.ELAPSED_REALTIME;
    this.syncCounters = new TelemetrySync2(app, settingsProvider, prefs);
  }

  /**
   * Adds the locked preference values to the payload under "prefs".
   *
   * @param payload payload for telemetry body
   * @return {@code false} if prefs sync is not enabled yet, otherwise true
   */
  public final boolean addPrefs(final JSONObject payload) throws JSONException
  {
    // When prefsApplied is unset, no key is read and the method returns false, which sendTelemetry
    // passes on as prefs not included.
    if (!syncCounters.prefsApplied) return false;
    final JSONObject prefsSnapshot = new JSONObject();
    // Only keys in RadioApp.trackedKeyNames are copied, as stored strings, and keys with no stored
    // value are skipped. When none has a value, "prefs" is left out but the method still returns
    // true.
    for (final String prefKey : (Set<String>) RadioApp.trackedKeyNames)
    {
      final String rawValue = prefs.getString(prefKey);
      if (rawValue != null) prefsSnapshot.put(prefKey, rawValue);
    }
    if (prefsSnapshot.length() > 0) payload.put("prefs", prefsSnapshot);
    return true;
  }

  /**
   * Attach the current network, server, talkgroup and cq state to the payload.
   */
  public final void addNetworkInfo(final JSONObject payload)
      throws JSONException
  {
    final String networkName = app.currentNetworkId;
    // network, server and talkgroup are each omitted when null. talkgroup is truncated to an int.
    if (networkName != null) payload.put("network", networkName);
    final String serverName = app.currentServerId;
    if (serverName != null) payload.put("server", serverName);
    final Number talkGroup = app.currentTalkgroup;
    if (talkGroup != null) payload.put("talkgroup", talkGroup.intValue());
    // cq is written on every call, from the cqSetting value read through
    // RadioHelpers.getOrDefault.
    final boolean contactMeOnly =
      ((Boolean) RadioHelpers.getOrDefault(prefs, PrefKeys.cqSetting))
        .booleanValue();
    payload.put("cq", contactMeOnly);
  }

  /**
   * Read and encode app settings for a telemetry payload.
   */
  public final void addSettings(JSONObject jsonObject, Collection updateSettingKeys) throws JSONException
  {
    // Throws NullPointerException on a null key collection before the loop starts.
    updateSettingKeys.getClass();

    for (PrefOption it : (List<PrefOption>) telemetrySettings)
    {
      String telemetryKey = it.label;
      String setting = it.key;

      // A setting is sent only when it has a telemetry label and its preference key is among the
      // requested keys. Output order follows telemetrySettings.
      if (telemetryKey == null || !updateSettingKeys.contains(setting)) continue;

      if (it.equals(PrefKeys.radiusSetting))
      {
        int radius = ((Number) RadioHelpers.getOrDefault(prefs, PrefKeys.radiusSetting)).intValue();
        // A negative radius is sent as "Off" and any other value as decimal text. For example, -1
        // gives "Off" and 25 gives "25".
        jsonObject.put(telemetryKey, radius < 0 ? "Off" : String.valueOf(radius));
      }
      else if (it.equals(PrefKeys.metricUnitsSetting))
      {
        boolean metric = ((Boolean)RadioHelpers.getOrDefault(prefs, PrefKeys.metricUnitsSetting)).booleanValue();
        jsonObject.put(telemetryKey, metric ? "metric" : "imperial");
      }
      else if (it.equals(PrefKeys.encodedFlagSetting))
      {
        // The raw stored text is used, and nothing is written when it is absent. Text that
        // parseBoolean cannot read is sent as false.
        String value = prefs.getString(setting);
        if (value != null)
        {
          Boolean bool = RadioHelpers.parseBoolean(value);
          jsonObject.put(telemetryKey, bool != null ? bool.booleanValue() : false);
        }
      }
      else if (it instanceof AppSetting)
      {
        // Remaining settings are encoded by type: AppSetting as a boolean, IntCodec as an int. Any
        // other type is logged and left out of the payload.
        boolean converted = ((Boolean) RadioHelpers.getOrDefault(prefs, (AbstractTaggedEntry)it)).booleanValue();
        jsonObject.put(telemetryKey, converted);

      } else if (it instanceof IntCodec)
      {
        int converted = ((Number) RadioHelpers.getOrDefault(prefs, (AbstractTaggedEntry)it)).intValue();
        jsonObject.put(telemetryKey, converted);

      } else
      {

        Logger.log('W', "UR-SYNC", "Telemetry: no encoding for setting %s", new Object[]{setting});
      }
    }
  }


  /** Assemble the base JSON payload for {@code /telemetry}: device info + location, unless opted out or restricted */
  public final JSONObject buildPayload() throws JSONException
  {
    String sessionId = SessionInfo.sessionId;

    DeviceInfo user = (DeviceInfo) userProvider.call();
    // The platform name comes from a lazily computed source, and "android" is used when that
    // source is null.
    RadioStatusSource platform =
        (RadioStatusSource) ((SynchronizedLazy) ((TaggedHolder2) platformProvider.call()).secondary).getValue();
    JSONObject payload = SessionInfo.buildDeviceInfo(
        app,
        user,
        platform != null ? platform.getName() : "android");

    // Location is added only when the user has not opted out, no saved radio login exists, and
    // either the accuracy circle is hidden or the accuracy guide is active. Every other case
    // writes "none".
    if ((boolean) locationOptOutProvider.call())
    {
      payload.put("location", "none");
    }
    else
    {
      boolean accuracyCircleVisible = app.accuracyCircleVisible;
      boolean accuracyGuideActive = app.accuracyGuideActive;
      boolean networkKnown = NotificationUtils.hasSavedRadioLogin(app);
      if ((!accuracyCircleVisible || accuracyGuideActive) && !networkKnown)
        SessionInfo.addLocation(payload, app);
      else payload.put("location", "none");
    }

    return payload;
  }

  /** Clears pending setting updates whose stored value still matches the given one; locked keys are left alone unless halfFull is set. */
  public final void removeMatchingOverrides(Map map, boolean halfFull)
  {
    RadioApp $this = this.app;

    Set options = RadioApp.trackedKeyNames;
    UpdateController owner = $this.updateController;

    // Without halfFull, tracked keys are removed from a copy, so the caller's map stays untouched
    // and locked keys stay pending.
    if (!halfFull)
    {
      options.getClass();

      LinkedHashMap copy = new LinkedHashMap(map);
      Collection keys = copy.keySet();
      keys.getClass();
      keys.removeAll(options);

      map = MapUtils.optimizeReadOnlyMap(copy);
    }

    map.getClass();

    // The whole pass holds owner.owner, so table and store change together and are flushed at most
    // once.
    synchronized (owner.owner)
    {
      boolean changed = false;
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet())
      {
        String key = (String) entry.getKey();
        long value = ((Number) entry.getValue()).longValue();

        // The two-argument ConcurrentHashMap.remove deletes an entry only while it still maps to
        // this value. An update written after the map was taken therefore survives, and only
        // removed keys are also dropped from the store.
        if (((ConcurrentHashMap<String, Long>)owner.table).remove(key, Long.valueOf(value)))
        {
          ((HashMap) owner.store).remove(key);
          changed = true;
        }
      }
      if (changed)
      {
        owner.flushPendingSettings();
      }
    }
  }

  public final void applyRateLimit(Long retryAfter)
  {
    // A missing or non-positive retry value falls back to 5 minutes. Otherwise seconds become
    // milliseconds, capped at 1 hour: 30 gives 30000 ms, and 7200 gives 3600000 ms.
    Long positiveRetryAfter = (retryAfter != null && retryAfter.longValue() > 0) ? retryAfter : null;
    long backoffMs = defaultBackoffMs;
    if (positiveRetryAfter != null)
    {
      long seconds = positiveRetryAfter.longValue();
      backoffMs = Math.min(TimeUnit.SECONDS.toMillis(seconds), maxBackoffMs);
    }
    long deadline = ((Number) this.clock.call()).longValue() + backoffMs;
    // isSyncDue and requestSync refuse to start until the clock reaches this deadline.
    this.nextAllowedAt = deadline;

    Logger.log('W', "UR-SYNC", "Telemetry rate-limited; background check-ins wait %d s", backoffMs/1000);
  }

  public final boolean isSyncDue()
  {
    long now = ((Number) this.clock.call()).longValue();
    // Never due while a request is in flight or before the rate-limit deadline.
    if (this.inFlightCount.get() > 0 || now < this.nextAllowedAt) return false;

    boolean recentlySynced = false;
    if (!this.app.lastSyncFailed)
    {
      UpdateController controller = this.app.updateController;

      Map working = (ConcurrentHashMap) controller.table;
      controller.getClass();

      // After a successful last sync with no pending setting updates, a sync less than 3 minutes
      // old makes the check not due. Example: last success at 100000 and now 250000 gives 150000 <
      // 180000, so not due. A failed last sync or pending updates make it due.
      if (new HashMap(working).isEmpty())
      {
        Long lastSyncAt = this.lastSuccessfulSyncAt;
        if (lastSyncAt != null && (now - lastSyncAt) < refreshIntervalMs)
        {
          recentlySynced = true;
        }
      }
    }

    return !recentlySynced;
  }

  public final TextDirectionHelper sendTelemetry(RadioApiClient client, PayloadScope scope, Set keysToUse, long attemptSeq)
  {
    // Raised before any work and lowered in finally, so concurrent checks see the request as in
    // flight even if payload building throws.
    this.inFlightCount.incrementAndGet();
    ApiResponse result = null;
    boolean prefApplied = false;
    try
    {
      Set payloadKeys;
      // FULL scope adds defaultSetKeys to the requested keys, and other scopes send exactly the
      // given keys.
      if (scope == PayloadScope.FULL)
      {
        payloadKeys = CollectionUtils.union(ListUtils.toSet(keysToUse), defaultSetKeys);
      }
      else
      {
        payloadKeys = keysToUse;
      }

      JSONObject jsonObject = buildPayload();
      addSettings(jsonObject, payloadKeys);
      addNetworkInfo(jsonObject);
      prefApplied = addPrefs(jsonObject);

      // The rotation count is captured before the request and passed, with attemptSeq, to
      // onTelemetryResponse, which runs before the success check.
      long rotationCount = syncCounters.tokenRotationCount.get();

      ApiResponse response = client.executeRequest(client.buildUrl("/telemetry", null), "POST", jsonObject);

      syncCounters.onTelemetryResponse(response, attemptSeq, rotationCount, client);

      if (response.success)
      {
        RadioApp $this = this.app;
        $this.getClass();
        $this.lastTelemetrySentAt = System.currentTimeMillis();
        this.lastSuccessfulSyncAt = (Long) this.clock.call();
        this.app.lastSyncFailed = false;
      }
      else
      {
        // A 429 only sets the backoff and leaves lastSyncFailed unchanged. Any other failure marks
        // the sync as failed.
        if (response.statusCode == 429)
        {
          applyRateLimit(response.retryAfterSeconds);
        }
        else
        {
          this.app.lastSyncFailed = true;
        }
      }

      result = response;
    }
    catch (Exception e)
    {
      // JSON and request exceptions are logged and swallowed. The returned helper then carries a
      // null response, while prefApplied keeps whatever value it had reached.
      SyncErrorLogger.logSyncFailure("sync_telemetry_failed", e);
      this.app.lastSyncFailed = true;
    }
    finally
    {
      this.inFlightCount.decrementAndGet();
    }
    return new TextDirectionHelper(result, prefApplied);
  }
  public final void scheduleSync()
  {
    // Nothing is queued when telemetry is disabled or no API client exists yet.
    if (((Boolean) this.telemetryDisabledProvider.call()).booleanValue()) return;

    RadioApiClient client = this.settingsProvider.app.apiClient;
    if (client == null) return;

    HashMap snapshot;
    long scheduleSeq;

    synchronized (this.stateLock)
    {
      Map working = (ConcurrentHashMap) this.app.updateController.table;
      working.getClass();

      snapshot = new HashMap(working);
      // Each call takes a new sequence number from syncCounters, even when it only refreshes an
      // already queued send.
      scheduleSeq = this.syncCounters.lastRequestSeq.incrementAndGet();
      PendingTelemetry existing = this.pendingSnapshot;
      // When a send is already queued, its snapshot and sequence are replaced so it sends the
      // newest state, and no second command is submitted.
      if (existing != null)
      {
        existing.snapshot = snapshot;
        existing.sequence = scheduleSeq;
        return;
      }

      PendingTelemetry pending = new PendingTelemetry((byte)4);
      pending.snapshot = snapshot;
      pending.sequence = scheduleSeq;
      this.pendingSnapshot = pending;
    }

    try
    {
      Executor executor = this.executor;
      RadioApp $this = RadioApp.instance;
      // Submitted outside stateLock so that the lock is not held while handing work to the
      // executor.
      executor.execute(new CommandWrapper( new MicGainCommand(this, client, (byte)11), "UR-SYNC", "sync_telemetry_failed", (byte)0));
    }
    catch(RejectedExecutionException e)
    {
      // On rejection, the pending slot is cleared so a later call can queue again, and the
      // exception is rethrown to the caller.
      synchronized (this.stateLock)
      {
        this.pendingSnapshot = null;
      }
      throw e;
    }
  }


  public final void requestSync(ResyncReason reason, boolean refreshSettings)
  {
    long now = ((Number) this.clock.call()).longValue();
    // Uses the same in-flight and rate-limit gate as isSyncDue.
    if (this.inFlightCount.get() > 0 || now < this.nextAllowedAt) return;

    Long lastSyncAt = this.lastSuccessfulSyncAt;

    boolean shouldSync;
    // A sync goes ahead after a failed last sync, whenever refreshSettings is false, or on a
    // network change when no success is recorded or the last one is at least 60 s old. Other
    // refresh reasons are skipped.
    if (this.app.lastSyncFailed) shouldSync = true;
    else if (!refreshSettings) shouldSync = true;
    else if (reason == ResyncReason.NETWORK_CHANGED && (lastSyncAt == null || now - lastSyncAt >= networkChangeIntervalMs)) shouldSync = true;
    else shouldSync = false;

    if (shouldSync)
    {
      synchronized (this.stateLock)
      {
        Long prevCheckTime = this.lastNetworkCheckAt;
        // Checks less than 2 minutes apart are dropped: a previous check at 0 and now 90000
        // returns here. The check time is recorded before scheduleSync, so a check counts even if
        // scheduling then returns early or throws.
        if (prevCheckTime != null && now - prevCheckTime < minResyncIntervalMs)
        {
          return;
        }
        this.lastNetworkCheckAt = now;
      }

      reason.name();

      scheduleSync();
    }
  }
}
