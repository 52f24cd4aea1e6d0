/*
 * Keeps a Bluetooth RFCOMM link to one paired push-to-talk device and turns the bytes it receives
 * into parsed lines. A worker thread runs connectLoop, which ranks bonded devices into candidate
 * groups, lets SppDeviceHistory choose one, opens a socket through up to three strategies, then
 * runs readLoop until the link ends. stop() and setOverrideName change the shared volatile fields
 * under the object monitor and call wakeUp so a sleeping loop re-checks its state. A generation
 * counter makes any pass started before the latest stop() exit or discard its socket. Failed opens
 * and short sessions back off through waitBackoff, from 2000 ms doubling up to 30000 ms, and pick,
 * connect and disconnect events go to DiagReporter.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.ranges.RangesKt;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Most mutable state is volatile so the worker can read it without locking, but every decision
 * that must agree with stop() is re-checked inside synchronized(this).
 */
public final class SppPttConnection {
   public final Context context;
   /**
    * Tracks the press state; its lock guards the active flag, which stop() and the end of a
    * session clear after calling release with a reason.
    */
   public final HoldTimer stateTracker;
   /**
    * Starts with zero permits; wakeUp adds one, and every wait drains the permits first, so only
    * releases made after the drain end that wait.
    */
   public final Semaphore wakeSignal;
   public volatile boolean running;
   public Thread worker;
   public volatile PttController session;
   /**
    * True while the loop sleeps in waitBackoff or in the no-pick wait; searching is true only in
    * the no-pick wait.
    */
   public volatile boolean waiting;
   public volatile boolean searching;
   /**
    * Consumed once by the next pick, which promotes it in deviceHistory; while it is non-null the
    * no-pick wait ends early.
    */
   public volatile String pendingAddress;
   /**
    * Non-null addresses of the latest candidate list, replaced under the monitor on every pick.
    */
   public volatile Set activeAddresses;
   public volatile BluetoothSocket socket;
   /**
    * The socket whose connect() is in progress, published so stop() and setOverrideName can close
    * it and make that connect fail.
    */
   public volatile BluetoothSocket connectingSocket;
   public volatile String connectedName;
   /**
    * Captured by each loop as gen; stop() increments it, so every comparison in isActiveGeneration
    * fails for older loops.
    */
   public volatile int generation;
   /**
    * Empty or blank means automatic ranking; otherwise it is trimmed and matched against bonded
    * device names ignoring case.
    */
   public volatile String overrideName;
   public final Handler handler;
   /**
    * Reset to 2000 ms on a healthy session or override change, doubled after each waitBackoff and
    * capped at 30000 ms.
    */
   public volatile long retryDelayMs;

   /**
    * elapsedRealtime of the last failed open or the end of the last session.
    */
   public volatile long lastAttemptTime;
   public SppReaderStarter retryTask;
   public final SppDeviceHistory deviceHistory;

   /**
    * Concurrent set of addresses, merged with the SCO input addresses whenever the loop asks
    * deviceHistory to choose.
    */
   public final ConcurrentHashMap.KeySetView knownDevices;

   /**
    * strategy|label|count of the last reported pick, so a repeated identical pick sends no second
    * event.
    */
   public String lastPickKey;
   public final BluetoothStateReceiver receiverPrimary;
   public final BluetoothStateReceiver receiverSecondary;
   public static final UUID sppUuid;
   public static final Set sppUuids;

   public SppPttConnection(RadioApp app) {
      this.context = app;
      this.wakeSignal = new Semaphore(0);
      this.stateTracker = new HoldTimer(new MainHandler(true), new ActionTask2(this, (byte)20));
      this.overrideName = "";
      this.handler = new Handler(Looper.getMainLooper());
      this.retryDelayMs = 2000L;
      this.deviceHistory = new SppDeviceHistory();
      this.knownDevices = ConcurrentHashMap.newKeySet();
      this.activeAddresses = EmptySet.INSTANCE;
      // Both receivers are created here; stop() unregisters each one and ignores the exception
      // thrown when one is not registered.
      this.receiverPrimary = new BluetoothStateReceiver(this, (byte)1);
      this.receiverSecondary = new BluetoothStateReceiver(this, (byte)0);
   }

   public final synchronized void stop() {
      // Clearing running under the tracker lock first makes isActiveGeneration false before
      // anything is closed, so reads and connects that fail afterwards are treated as a stop, not
      // as an error.
      synchronized(this.stateTracker.lock) {
         this.running = false;
         this.stateTracker.release("stop");
         HoldTimer tracker = this.stateTracker;
         synchronized(tracker.lock) {
            tracker.active = false;
         }
      }

      // Runs under the monitor of this synchronized method, so a pass that rechecks its generation
      // under the same monitor sees either the old or the new value, never a half-applied stop.
      this.generation++;
      this.session = null;
      SppReaderStarter task = this.retryTask;
      if (task != null) {
         this.handler.removeCallbacks(task);
      }

      this.retryTask = null;

      // Closing the sockets unblocks a connect() in openSocket and a read() in readLoop; close
      // errors are ignored because both sockets are discarded anyway.
      try {
         BluetoothSocket connecting = this.connectingSocket;
         if (connecting != null) {
            connecting.close();
         }
      } catch (Exception e) {
      }

      try {
         BluetoothSocket current = this.socket;
         if (current != null) {
            current.close();
         }
      } catch (Exception e) {
      }

      this.connectingSocket = null;
      this.socket = null;
      this.connectedName = null;
      // Releasing a permit and interrupting the worker together end both the timed semaphore waits
      // and the unbounded acquire in the no-pick wait.
      this.wakeUp();
      Thread thread = this.worker;
      this.worker = null;
      if (thread != null) {
         thread.interrupt();
      }

      try {
         this.context.unregisterReceiver(this.receiverPrimary);
      } catch (Exception e) {
      }

      try {
         this.context.unregisterReceiver(this.receiverSecondary);
      } catch (Exception e) {
      }
   }

   public final void setOverrideName(String name) {
      // Compares trimmed values, so changing "Radio" to "Radio " stores the new string but
      // triggers no reconnect.
      boolean unchanged = Errors.areEqual(TextUtils2.trim(name).toString(), TextUtils2.trim(this.overrideName).toString());
      this.overrideName = name;
      if (!unchanged) {
         synchronized(this) {
            if (this.running) {
               // A new override starts the ranking over: backoff and device history are reset and
               // any connect in progress is aborted.
               this.retryDelayMs = 2000L;
               this.deviceHistory.reset();

               try {
                  BluetoothSocket connecting = this.connectingSocket;
                  if (connecting != null) {
                     connecting.close();
                  }
               } catch (Exception e) {
               }

               if (this.socket != null) {
                  String connected = this.connectedName;
                  // Example: connected to "PTT Mic 2", a new override "ptt mic" keeps the session;
                  // "Headset" or an empty override closes it, which ends readLoop with an
                  // IOException.
                  String trimmed = TextUtils2.trim(this.overrideName).toString();
                  // Keep the current connection only if it still matches the new override.
                  if (trimmed.length() <= 0 || connected == null || !TextUtils2.startsWith(connected, trimmed, true)) {
                     try {
                        BluetoothSocket current = this.socket;
                        if (current != null) {
                           current.close();
                        }
                     } catch (Exception e) {
                     }
                  }
               }

               // Wakes a loop sleeping in backoff or in the no-pick wait so it ranks devices again
               // at once.
               this.wakeUp();
            }
         }
      }
   }

   /**
    * Each pass ranks the bonded devices, picks one, connects and reads until the link ends, then
    * backs off; it returns only when its generation is stale or a back-off or wait finds it stale.
    */
   public final void connectLoop(int gen) {
      while (true) {
         if (!this.isActiveGeneration(gen)) {
            return;
         }

         // Stays empty when there is no adapter, the bonded set is null or reading it is refused,
         // which sends the pass to back-off.
         Pair2 preferredResult = new Pair2(EmptyList.INSTANCE, EmptyList.INSTANCE);
         BluetoothManager btManager = this.context.getSystemService(BluetoothManager.class);
         BluetoothAdapter adapter = btManager != null ? btManager.getAdapter() : null;
         bonded_label: {
            if (adapter == null) {
               break bonded_label;
            }

            Set<BluetoothDevice> bonded;
            try {
               bonded = adapter.getBondedDevices();
               if (bonded == null) {
                  break bonded_label;
               }
            } catch (SecurityException e) {
               RadioApp app = RadioApp.instance;
               if (app == null) {
                  Logger.log('E', "UR-PTT", "bt_ptt_spp_permission_rejected");
                  break bonded_label;
               }

               Logger.log('E', "UR-PTT", "bt_ptt_spp_permission_rejected");
               ErrorReporter.report(app, "UR-PTT", "bt_ptt_spp_permission_rejected", "bondedDevices threw SecurityException", false, null, 32);
               break bonded_label;
            }

            List bondedList = ListUtils.toList(bonded);
            ArrayList pairs = new ArrayList();

            // describeDevice returns null when the address can't be read, so such devices never
            // become candidates.
            for (BluetoothDevice device : (List<BluetoothDevice>) bondedList) {
               SppDeviceInfo info = describeDevice(device);
               Pair2 pair;
               if (info != null) {
                  pair = new Pair2(info, device);
               } else {
                  pair = null;
               }

               if (pair != null) {
                  pairs.add(pair);
               }
            }

            // Sizes the map for the number of pairs, at least 16; the map keeps insertion order
            // and a duplicate address keeps the last device.
            int capacity = MapUtils.calcHashCapacity(CollectionUtils3.sizeOrDefault(pairs));
            if (capacity < 16) {
               capacity = 16;
            }

            LinkedHashMap deviceMap = new LinkedHashMap(capacity);
            for (Object element : pairs) {
               Pair2 pair = (Pair2) element;
               deviceMap.put(((SppDeviceInfo) pair.first).address, (BluetoothDevice) pair.second);
            }

            ArrayList bonded_infos = new ArrayList(CollectionUtils3.sizeOrDefault(pairs));
            for (Object element : pairs) {
               bonded_infos.add((SppDeviceInfo) ((Pair2) element).first);
            }

            String normalizedOverride = TextUtils2.trim(this.overrideName).toString();
            if (normalizedOverride.length() > 0) {
               // With an override set, devices whose name equals it ignoring case come first,
               // then the remaining devices whose name starts with it. Every match is in group
               // 0.
               ArrayList exactSet = new ArrayList();
               for (Object element : bonded_infos) {
                  if (StringUtils.equalsIgnoreCase(((SppDeviceInfo) element).name, normalizedOverride)) {
                     exactSet.add(element);
                  }
               }

               ArrayList prefixSet = new ArrayList();
               for (Object element : bonded_infos) {
                  SppDeviceInfo it = (SppDeviceInfo) element;
                  if (!exactSet.contains(it)) {
                     String name = it.name;
                     if (name != null && TextUtils2.startsWith(name, normalizedOverride, true)) {
                        prefixSet.add(element);
                     }
                  }
               }

               // Example: with override "mic", bonded names "MIC", "Mic Pro" and "Headset" give
               // the order MIC, Mic Pro; Headset is dropped.
               ArrayList orderedInfos = ListUtils.plus(exactSet, prefixSet);
               // No bonded name matched; the event is reported on every pass that fails this way,
               // and the empty list then leads to back-off.
               if (orderedInfos.isEmpty()) {
                  String trace = "override_len=" + normalizedOverride.length() + " bonded=" + bondedList.size();
                  RadioApp app = RadioApp.instance;
                  if (app == null) {
                     Logger.log('E', "UR-PTT", "bt_ptt_spp_override_match_failed");
                  } else {
                     Logger.log('E', "UR-PTT", "bt_ptt_spp_override_match_failed");
                     ErrorReporter.report(app, "UR-PTT", "bt_ptt_spp_override_match_failed", trace, false, null, 32);
                  }
               }

               ArrayList bonded_devices = new ArrayList();
               for (Object element : orderedInfos) {
                  BluetoothDevice match = (BluetoothDevice) deviceMap.get(((SppDeviceInfo) element).address);
                  if (match != null) {
                     bonded_devices.add(match);
                  }
               }

               int count = bonded_devices.size();
               ArrayList bonded_groups = new ArrayList(count);
               for (int k = 0; k < count; k++) {
                  bonded_groups.add(Integer.valueOf(0));
               }

               preferredResult = new Pair2(bonded_devices, bonded_groups);
            } else {
               ArrayList preferred = new ArrayList();
               for (Object element : bonded_infos) {
                  if (PreferredNames.isPreferred(((SppDeviceInfo) element).name)) {
                     preferred.add(element);
                  }
               }

               // Devices not matched by name qualify only when their cached UUIDs include sppUuid
               // and one of sppUuids and their class is not hands-free.
               ArrayList group_mfm = new ArrayList();
               for (Object element : bonded_infos) {
                  SppDeviceInfo it = (SppDeviceInfo) element;
                  if (!PreferredNames.isPreferred(it.name) && it.hasSppUuid && it.hasSecureSppUuid && !it.isHeadset) {
                     group_mfm.add(element);
                  }
               }

               ArrayList pref_spp = new ArrayList();
               for (Object element : preferred) {
                  if (((SppDeviceInfo) element).hasSppUuid) {
                     pref_spp.add(element);
                  }
               }

               // Preferred devices with no cached UUIDs yet; their UUIDs are fetched below so a
               // later pass can move them to another group.
               ArrayList pref_no_uuids = new ArrayList();
               for (Object element : preferred) {
                  if (!((SppDeviceInfo) element).hasAnyUuid) {
                     pref_no_uuids.add(element);
                  }
               }

               ArrayList pref_non_spp = new ArrayList();
               for (Object element : preferred) {
                  SppDeviceInfo it = (SppDeviceInfo) element;
                  if (it.hasAnyUuid && !it.hasSppUuid) {
                     pref_non_spp.add(element);
                  }
               }

               // Candidate groups in priority order; the group index is passed on with each device.
               Iterable groupList = ListUtils.listOf(new List[]{pref_spp, pref_no_uuids, group_mfm, pref_non_spp});
               // The four groups don't overlap: a preferred device lands in exactly one of groups
               // 0, 1 and 3, since hasSppUuid implies hasAnyUuid, while non-preferred devices land
               // only in group 2 or nowhere.
               ArrayList infos = new ArrayList();
               for (Iterable group : (Iterable<Iterable>) groupList) {
                  ListUtils.addAll(group, infos);
               }

               if (infos.isEmpty()) {
                  // Reports a "none" pick with the bonded count; the identical key suppresses
                  // repeats while nothing changes.
                  this.logPick(null, EmptyList.INSTANCE, bondedList.size());
               } else {
                  // fetchUuidsWithSdp only starts an SDP query; its result is not awaited, and
                  // this pass goes on with the cached data.
                  for (Object element : infos) {
                     SppDeviceInfo it = (SppDeviceInfo) element;
                     if (!it.hasAnyUuid) {
                        BluetoothDevice unresolved = (BluetoothDevice) deviceMap.get(it.address);
                        if (unresolved != null) {
                           try {
                              unresolved.fetchUuidsWithSdp();
                           } catch (Exception e) {
                              String msg = e.getMessage();
                              if (msg == null) {
                                 msg = e.getClass().getSimpleName();
                              }

                              Logger.log('W', "UR-PTT", "SPP PTT SDP UUID fetch failed: %s", new Object[]{msg});
                           }
                        }
                     }
                  }

                  ArrayList ordered_devices = new ArrayList(infos.size());
                  ArrayList ordered_groups = new ArrayList(infos.size());
                  int groupIndex = 0;
                  // groupIndex advances for empty groups too, so a value always names the position
                  // in groupList: a group-2 device keeps index 2 even when groups 0 and 1 are
                  // empty.
                  for (Object group : groupList) {
                     int nextIndex = groupIndex + 1;
                     for (SppDeviceInfo it : (List<SppDeviceInfo>) group) {
                        BluetoothDevice candidate = (BluetoothDevice) deviceMap.get(it.address);
                        if (candidate == null) {
                           continue;
                        }

                        ordered_devices.add(candidate);
                        ordered_groups.add(Integer.valueOf(groupIndex));
                     }

                     groupIndex = nextIndex;
                  }

                  preferredResult = new Pair2(ordered_devices, ordered_groups);
               }
            }
         }

         List final_devices = (List) preferredResult.first;
         List final_groups = (List) preferredResult.second;
         // Reached with no candidates at all; waitBackoff returns false once the generation is
         // stale.
         if (final_devices.isEmpty()) {
            if (this.waitBackoff(gen)) {
               continue;
            }

            return;
         }

         // Kept parallel to final_devices, with null where getAddress throws, so an index from
         // choose selects both lists.
         ArrayList final_addrs = new ArrayList(CollectionUtils3.sizeOrDefault(final_devices));
         for (BluetoothDevice candidate : (List<BluetoothDevice>) final_devices) {
            String candidateAddress = null;
            try {
               candidateAddress = candidate.getAddress();
            } catch (Exception e) {
            }

            final_addrs.add(candidateAddress);
         }

         // Known addresses include current SCO audio inputs as well as knownDevices.
         LinkedHashSet knownAddrs = (LinkedHashSet) CollectionUtils.union(this.knownDevices, this.listScoAddresses());
         int index;
         int version;
         boolean picked;
         // Generation check, pending promotion and the pick happen under one monitor so stop() or
         // setOverrideName can't interleave with them.
         synchronized(this) {
            if (!this.isActiveGeneration(gen)) {
               index = -1;
               version = 0;
               picked = false;
            } else {
               this.activeAddresses = ListUtils.toSet(ListUtils.filterNotNull(final_addrs));
               String pending = this.pendingAddress;
               if (pending != null) {
                  this.pendingAddress = null;
                  this.deviceHistory.promote(pending);
               }

               // Captured with the pick; if deviceHistory changes version during the wait below,
               // the wait ends and the pass picks again.
               version = this.deviceHistory.version;
               // Returns an index into final_addrs, or null when the history declines every
               // candidate; null maps to -1.
               Integer chosen = this.deviceHistory.choose(final_addrs, knownAddrs, final_groups);
               if (chosen != null) {
                  index = chosen;
               } else {
                  index = -1;
               }

               picked = true;
            }
         }

         if (!picked) {
            return;
         }

         // No device chosen: wait for a wake-up, a history change or a pending address instead of
         // connecting.
         if (index < 0) {
            synchronized(this) {
               if (!this.isActiveGeneration(gen)) {
                  continue;
               }

               this.waiting = true;
               this.searching = true;
            }

            // Wait for a wake-up; the wait is bounded only while a retry window applies.
            long searchUntil = this.deviceHistory.hasRetryWindow(final_addrs, knownAddrs) ? SystemClock.elapsedRealtime() + 300000L : Long.MAX_VALUE;
            timedOut: {
               try {
                  while (true) {
                     // Checked before and after drainPermits because a wakeUp released just before
                     // the drain is discarded; the second check still sees the change it
                     // signalled.
                     if (!this.isActiveGeneration(gen) || this.deviceHistory.version != version || this.pendingAddress != null) {
                        break;
                     }

                     this.wakeSignal.drainPermits();
                     if (!this.isActiveGeneration(gen) || this.deviceHistory.version != version || this.pendingAddress != null) {
                        break;
                     }

                     // A retry window can appear during the wait; this re-check consults
                     // knownDevices only, without the SCO addresses, and bounds the wait to 300000
                     // ms from now.
                     if (searchUntil == Long.MAX_VALUE && this.deviceHistory.hasRetryWindow(final_addrs, this.knownDevices)) {
                        searchUntil = SystemClock.elapsedRealtime() + 300000L;
                     }

                     if (searchUntil == Long.MAX_VALUE) {
                        this.wakeSignal.acquire();
                        continue;
                     }

                     long remaining = searchUntil - SystemClock.elapsedRealtime();
                     if (remaining <= 0L) {
                        // Only this exit, the end of a bounded window, leads to the history
                        // refresh below.
                        break timedOut;
                     }

                     this.wakeSignal.tryAcquire(remaining, TimeUnit.MILLISECONDS);
                  }
               } catch (InterruptedException e) {
                  synchronized(this) {
                     if (!this.isActiveGeneration(gen)) {
                        continue;
                     }

                     this.waiting = false;
                     this.searching = false;
                     continue;
                  }
               } catch (Throwable e) {
                  synchronized(this) {
                     if (this.isActiveGeneration(gen)) {
                        this.waiting = false;
                        this.searching = false;
                     }
                  }

                  throw e;
               }

               // Reached when the state changed: the flags are cleared and the devices are ranked
               // again immediately, without back-off.
               synchronized(this) {
                  if (!this.isActiveGeneration(gen)) {
                     continue;
                  }

                  this.waiting = false;
                  this.searching = false;
                  continue;
               }
            }

            // Timeout path: clear the flags, then let deviceHistory refresh against the current
            // known addresses before ranking again.
            synchronized(this) {
               if (this.isActiveGeneration(gen)) {
                  this.waiting = false;
                  this.searching = false;
               }
            }

            LinkedHashSet refreshed = (LinkedHashSet) CollectionUtils.union(this.knownDevices, this.listScoAddresses());
            synchronized(this) {
               if (!this.isActiveGeneration(gen)) {
                  return;
               }

               this.deviceHistory.refresh(refreshed);
            }

            continue;
         }

         BluetoothDevice device = (BluetoothDevice) final_devices.get(index);
         String address = (String) final_addrs.get(index);
         // Passes the candidate device list, so the pick event counts candidates rather than
         // groups and leaves the bonded count null.
         this.logPick(device, final_devices, null);
         // On API levels below 31 any running discovery is cancelled before connecting; a failure
         // is only logged.
         if (Build.VERSION.SDK_INT < 31) {
            try {
               BluetoothManager manager = this.context.getSystemService(BluetoothManager.class);
               BluetoothAdapter discoveryAdapter;
               if (manager != null) {
                  discoveryAdapter = manager.getAdapter();
               } else {
                  discoveryAdapter = null;
               }

               if (discoveryAdapter != null) {
                  discoveryAdapter.cancelDiscovery();
               }
            } catch (Exception e) {
               String msg = e.getMessage();
               if (msg == null) {
                  msg = e.getClass().getSimpleName();
               }

               Logger.log('W', "UR-PTT", "SPP PTT discovery cancel failed: %s", new Object[]{msg});
            }
         }

         // Each failed strategy adds "strategy:message", for example "secure:IOException" when the
         // message is null; the list appears in the connect event.
         ArrayList errors = new ArrayList(3);
         int bond_state = -1;

         try {
            bond_state = device.getBondState();
         } catch (Exception e) {
         }

         // Strategies are tried in order secure, insecure and then channel1, and each later one
         // runs only if the earlier ones returned null and the generation is still current.
         BluetoothSocket opened = openSocket(this, gen, errors, device, bond_state, "secure", new RfcommSocketConnector(device, (byte)2));
         attempts: {
            if (opened == null) {
               if (!this.isActiveGeneration(gen)) {
                  opened = null;
               } else {
                  opened = openSocket(this, gen, errors, device, bond_state, "insecure", new RfcommSocketConnector(device, (byte)0));
                  if (opened == null) {
                     if (!this.isActiveGeneration(gen)) {
                        opened = null;
                     } else {
                        // The channel1 attempt is made only while an override name is set.
                        if (!TextUtils2.isBlank(this.overrideName)) {
                           opened = openSocket(this, gen, errors, device, bond_state, "channel1", new RfcommSocketConnector(device, (byte)1));
                           if (opened != null) {
                              break attempts;
                           }

                           if (!this.isActiveGeneration(gen)) {
                              opened = null;
                              break attempts;
                           }
                        }

                        String failedAddress = null;
                        try {
                           failedAddress = device.getAddress();
                        } catch (Exception e) {
                        }

                        Pair2[] failure = new Pair2[5];
                        // failCount is read before recordFailure below, so the event's fail_count
                        // is the count this failure will produce, and the error report is sent
                        // only for the first failure in a row.
                        int previousFailures = this.deviceHistory.failCount(failedAddress);
                        failure[0] = new Pair2("result", "fail");
                        failure[1] = new Pair2("device", deviceLabel(device));
                        failure[2] = new Pair2("errors", ListUtils.joinToString(errors, " | ", null, null, 62));
                        failure[3] = new Pair2("bond", bond_state);
                        failure[4] = new Pair2("fail_count", previousFailures + 1);
                        DiagReporter.reportEvent("bt_ptt_spp_connect", failure);
                        if (previousFailures == 0) {
                           String trace = "device=".concat(deviceLabel(device));
                           RadioApp app = RadioApp.instance;
                           if (app == null) {
                              Logger.log('E', "UR-PTT", "bt_ptt_spp_socket_open_failed");
                           } else {
                              Logger.log('E', "UR-PTT", "bt_ptt_spp_socket_open_failed");
                              ErrorReporter.report(app, "UR-PTT", "bt_ptt_spp_socket_open_failed", trace, false, null, 32);
                           }
                        }

                        opened = null;
                     }
                  }
               }
            }
         }

         // Records the failed open under the monitor; a stale generation ends the loop without
         // touching the history.
         if (opened == null) {
            int failures;
            boolean active;
            synchronized(this) {
               if (!this.isActiveGeneration(gen)) {
                  failures = 0;
                  active = false;
               } else {
                  this.lastAttemptTime = SystemClock.elapsedRealtime();
                  failures = this.deviceHistory.recordFailure(address);
                  active = true;
               }
            }

            if (!active) {
               return;
            }

            // Three or more consecutive failures on the same address are logged as parked; the
            // loop still backs off and retries.
            if (failures >= 3) {
               Logger.log('W', "UR-PTT", "SPP PTT parked after %d consecutive open failures on %s", new Object[]{failures, deviceLabel(device)});
            }

            if (this.waitBackoff(gen)) {
               continue;
            }

            return;
         }

         String name = null;
         try {
            name = device.getName();
         } catch (Exception e) {
         }

         // The socket is published only if the generation is still current; otherwise it is closed
         // here and the loop exits.
         claim: {
            synchronized(this) {
               if (this.isActiveGeneration(gen)) {
                  this.socket = opened;
                  this.connectedName = name;
                  break claim;
               }
            }

            try {
               opened.close();
            } catch (Exception e) {
            }

            return;
         }

         deviceLabel(device);
         long t_start_bytes = SystemClock.elapsedRealtime();
         RxBuffer frame_buf = new RxBuffer();
         String rx_error;
         try {
            try {
               InputStream input = opened.getInputStream();
               // readLoop returns on end of stream, a stale generation or an interrupt; a read
               // error only counts as an error while the generation is current, so closes from
               // stop() report no error.
               this.readLoop(input, frame_buf, gen);
               rx_error = null;
            } catch (IOException e) {
               if (this.isActiveGeneration(gen)) {
                  rx_error = e.getMessage();
                  if (rx_error == null) {
                     rx_error = e.getClass().getSimpleName();
                  }
               } else {
                  rx_error = null;
               }
            }
         } finally {
            // Clears the shared fields only when they still hold this socket, so a newer socket is
            // never cleared.
            try {
               opened.close();
            } catch (Exception e) {
            }

            synchronized(this) {
               if (this.socket == opened) {
                  this.socket = null;
                  this.connectedName = null;
               }
            }
         }

         long t_end = SystemClock.elapsedRealtime();
         long duration = t_end - t_start_bytes;
         // A short session without any PTT frame counts as a failed open.
         boolean healthy = duration >= 10000L || frame_buf.writePos > 0;
         int failures;
         boolean pressed;
         boolean active;
         synchronized(this) {
            if (!this.isActiveGeneration(gen)) {
               pressed = false;
               active = false;
               failures = 0;
            } else {
               this.lastAttemptTime = t_end;
               // The press state is read before release so the disconnect event shows whether the
               // button was held when the link dropped.
               pressed = this.stateTracker.active;
               this.stateTracker.release("disconnect");
               HoldTimer tracker = this.stateTracker;
               synchronized(tracker.lock) {
                  tracker.active = false;
               }

               // A healthy session resets the back-off to 2000 ms and promotes the address; a
               // short silent one adds to its failure count.
               if (healthy) {
                  this.retryDelayMs = 2000L;
                  this.deviceHistory.promote(address);
                  failures = 0;
               } else {
                  failures = this.deviceHistory.recordFailure(address);
               }

               active = true;
            }
         }

         String label = deviceLabel(device);
         // readLoop keeps the running byte total in timestamp and the captured head length in
         // fillLevel; frames and ptt_frames come from readPos and writePos.
         long bytes = frame_buf.timestamp;
         int frames = frame_buf.readPos;
         int pttFrames = frame_buf.writePos;
         int headLength = frame_buf.fillLevel;
         String rawHead;
         // rawHead formats only the first fillLevel captured bytes through CharFormatter, and is
         // null when nothing was received.
         if (headLength == 0) {
            rawHead = null;
         } else {
            rawHead = ListUtils.joinToString(RangesKt.until(0, headLength), "", null, new CharFormatter(frame_buf, (byte)1), 30);
         }

         // "stop" when the generation went stale, "io" when a read error was kept, otherwise "eof"
         // for a clean end of stream.
         String reason = !active ? "stop" : rx_error != null ? "io" : "eof";
         Pair2[] disconnect = new Pair2[]{
            new Pair2("device", label),
            new Pair2("connected_ms", duration),
            new Pair2("bytes", bytes),
            new Pair2("frames", frames),
            new Pair2("ptt_frames", pttFrames),
            new Pair2("raw_head", rawHead),
            new Pair2("pressed_at_close", pressed),
            new Pair2("reason", reason),
            new Pair2("error", rx_error)
         };
         DiagReporter.reportEvent("bt_ptt_spp_disconnect", disconnect);
         if (!active) {
            return;
         }

         if (failures >= 3) {
            Logger.log('W', "UR-PTT", "SPP PTT parked after %d consecutive open failures on %s", new Object[]{failures, deviceLabel(device)});
         }

         // Even after a healthy session the loop waits the reset 2000 ms before reconnecting.
         if (this.waitBackoff(gen)) {
            continue;
         }

         return;
      }
   }

   public final boolean isActiveGeneration(int gen) {
      // Both halves matter: running is false after stop(), and generation differs once stop() has
      // run since gen was captured.
      return this.running && gen == this.generation;
   }

   /**
    * Sleeps retryDelayMs unless woken early, then doubles the delay: 2000, 4000, 8000, 16000, then
    * 30000 since 32000 is over the cap. Returns false when the generation went stale.
    */
   public final boolean waitBackoff(int gen) {
      long delay = this.retryDelayMs;
      if (delay > 0L) {
         synchronized(this) {
            if (!this.isActiveGeneration(gen)) {
               return false;
            }

            this.waiting = true;
         }

         try {
            // Draining first means only a wakeUp during this sleep shortens it; the delay still
            // doubles after an early wake-up.
            this.wakeSignal.drainPermits();
            this.wakeSignal.tryAcquire(delay, TimeUnit.MILLISECONDS);
         } catch (InterruptedException e) {
            // An interrupt ends the sleep early; the flag is cleared here and again in finally,
            // and the method goes on to double the delay.
            synchronized(this) {
               if (!this.isActiveGeneration(gen)) {
                  return false;
               }

               this.waiting = false;
            }
         } finally {
            synchronized(this) {
               if (this.isActiveGeneration(gen)) {
                  this.waiting = false;
               }

            }
         }
      }

      synchronized(this) {
         if (!this.isActiveGeneration(gen)) {
            return false;
         } else {
            // Read and written under the monitor, so a reset made by setOverrideName or a healthy
            // session is not lost to a concurrent doubling.
            long doubled = this.retryDelayMs * 2L;
            this.retryDelayMs = doubled > 30000L ? 30000L : doubled;
            return true;
         }
      }
   }

   /** Returns the connected socket, or null when the attempt failed or the generation went stale. */
   public static final BluetoothSocket openSocket(SppPttConnection connection, int gen, ArrayList errors, BluetoothDevice device, int bond_state, String strategy, Task create) {
      BluetoothSocket socket = null;

      try {
         // The connector only creates the socket; the blocking connect() follows after the socket
         // is published.
         socket = (BluetoothSocket) create.call();
         boolean claimed;
         // Publishing as connectingSocket under the monitor lets stop() close it mid-connect; a
         // socket created after a stop is closed at once.
         synchronized(connection) {
            claimed = connection.isActiveGeneration(gen);
            if (claimed) {
               connection.connectingSocket = socket;
            }
         }

         if (!claimed) {
            try {
               socket.close();
            } catch (Exception e) {
            }

            return null;
         }

         socket.connect();
         logConnect(device, errors, bond_state, strategy, socket);
         return socket;
      } catch (Exception e) {
         Throwable cause = e;
         // Sockets created by reflection report failures wrapped in InvocationTargetException, so
         // the inner cause gives the useful message.
         if (e instanceof InvocationTargetException) {
            Throwable target = ((InvocationTargetException) e).getTargetException();
            if (target != null) {
               cause = target;
            }
         }

         String message = cause.getMessage();
         errors.add(strategy + ":" + (message == null ? cause.getClass().getSimpleName() : message));
         if (socket != null) {
            try {
               socket.close();
            } catch (Exception closeError) {
            }
         }

         return null;
      } finally {
         // Clears the published socket only when it is still this one, on success as well as
         // failure, so a newer attempt is never cleared.
         synchronized(connection) {
            if (connection.connectingSocket == socket) {
               connection.connectingSocket = null;
            }
         }
      }
   }

   /**
    * Collects addresses of Bluetooth SCO audio inputs; AudioDeviceInfo.getAddress needs API 28, so
    * older versions and any failure give an empty set.
    */
   public final Set listScoAddresses() {
      if (Build.VERSION.SDK_INT >= 28) {
         AudioManager audio = this.context.getSystemService(AudioManager.class);
         if (audio != null) {
            try {
               // 1 is AudioManager.GET_DEVICES_INPUTS and type 7 below is
               // AudioDeviceInfo.TYPE_BLUETOOTH_SCO; empty addresses are skipped.
               AudioDeviceInfo[] inputs = audio.getDevices(1);
               ArrayList scoDevices = new ArrayList();
               for (AudioDeviceInfo it : inputs) {
                  if (it.getType() == 7) {
                     scoDevices.add(it);
                  }
               }

               ArrayList addresses = new ArrayList();
               for (Object element : scoDevices) {
                  String deviceAddress = ((AudioDeviceInfo) element).getAddress();
                  if (deviceAddress.length() <= 0) {
                     deviceAddress = null;
                  }

                  if (deviceAddress != null) {
                     addresses.add(deviceAddress);
                  }
               }

               return ListUtils.toSet(addresses);
            } catch (Exception e) {
            }
         }
      }

      return EmptySet.INSTANCE;
   }

   /**
    * Reports a successful open with the strategy that worked; errors from earlier strategies are
    * kept, and an empty list becomes null.
    */
   public static final void logConnect(BluetoothDevice device, ArrayList errors, int bond_state, String strategy, BluetoothSocket socket) {
      Pair2[] pairs = new Pair2[5];
      pairs[0] = new Pair2("result", "ok");
      pairs[1] = new Pair2("device", deviceLabel(device));
      pairs[2] = new Pair2("strategy", strategy);
      String joined = ListUtils.joinToString(errors, " | ", null, null, 62);
      if (joined.length() == 0) {
         joined = null;
      }

      pairs[3] = new Pair2("errors", joined);
      pairs[4] = new Pair2("bond", bond_state);
      DiagReporter.reportEvent("bt_ptt_spp_connect", pairs);
   }

   public final void wakeUp() {
      // Permits add up when called repeatedly, but each waiter drains them before waiting, so a
      // burst before the wait counts as nothing.
      this.wakeSignal.release();
   }

   /**
    * Reads up to 64 bytes at a time until end of stream, an interrupt or a stale generation;
    * interrupts and staleness are only checked between reads.
    */
   public final void readLoop(InputStream stream, RxBuffer frame_buf, int gen) {
      byte[] bytes = new byte[64];
      MessageBuffer reader = new MessageBuffer(HoldTimer.DEFAULT, new TaskDispatcher2(frame_buf, this, gen, (byte)2), new CharFormatter(frame_buf, (byte)0));

      while(!Thread.currentThread().isInterrupted() && this.isActiveGeneration(gen)) {
         int count;
         try {
            count = stream.read(bytes);
         } catch (IOException e) {
            // A read error is rethrown unchanged and reaches the IOException handler in
            // connectLoop.
            throw sneakyThrow(e);
         }

         // -1 means end of stream; a zero-byte read is skipped without touching the counters.
         if (count < 0) {
            break;
         }

         if (count != 0) {
            frame_buf.timestamp += (long) count;
            int headLength = frame_buf.fillLevel;
            // Keep the first 64 received bytes for the disconnect report.
            if (headLength < 64) {
               int copied = Math.min(count, 64 - headLength);
               System.arraycopy(bytes, 0, frame_buf.data, frame_buf.fillLevel, copied);
               frame_buf.fillLevel += copied;
            }

            for(int i = 0; i < count; ++i) {
               int b = bytes[i] & 255;
               // 0, LF and CR each end the current line; '+' (43) ends it and starts a new one
               // with '+', and bytes outside PRINTABLE_RANGE are dropped.
               switch (b) {
                  case 0:  // 0x00
                     reader.flush();
                     break;
                  case 10:  // '\n'
                     reader.flush();
                     break;
                  case 13:  // '\r'
                     reader.flush();
                     break;
                  default:
                     StringBuilder line = reader.buffer;
                     if (b == 43) {
                        reader.flush();
                        line.append('+');
                     } else {
                        IntRange2 printable = MessageBuffer.PRINTABLE_RANGE;
                        if (b <= printable.last && printable.first <= b) {
                           line.append((char) b);
                           int separator = line.indexOf("=");
                           boolean isAt;
                           // Flushes a "+KEY=v" line as soon as its single value character
                           // arrives, when KEY in upper case is in filters: "+ABC=1" has separator
                           // 4 and length 6, so it flushes without waiting for CR.
                           if (separator >= 2 && line.charAt(0) == '+' && line.length() == separator + 2) {
                              String key = line.substring(1, separator);
                              isAt = reader.filters.contains(key.toUpperCase(Locale.ROOT));
                           } else {
                              isAt = false;
                           }

                           if (isAt) {
                              reader.flush();
                           } else if (line.length() > 32) {
                              if (!reader.flagged) {
                                 reader.flagged = true;
                                 reader.options.emit(line.toString());
                              }

                              line.setLength(0);
                           }
                        }
                     }
               }
            }
         }
      }

   }

   /**
    * Returns null only when the address can't be read; each other property falls back to empty or
    * null because these Bluetooth calls can throw when a permission is missing.
    */
   public static SppDeviceInfo describeDevice(BluetoothDevice device) {
      String addr = null;
      try {
         addr = device.getAddress();
      } catch (Exception e) {
      }

      if (addr == null) {
         return null;
      }

      ParcelUuid[] parcelUuids = null;
      try {
         // getUuids returns the cached service UUIDs, so null or empty means none are known yet,
         // not that the device has none.
         parcelUuids = device.getUuids();
      } catch (Exception e) {
      }

      List resolved;
      if (parcelUuids != null) {
         ArrayList uuids = new ArrayList(parcelUuids.length);
         for (ParcelUuid parcelUuid : parcelUuids) {
            uuids.add(parcelUuid.getUuid());
         }

         resolved = uuids;
      } else {
         resolved = null;
      }

      if (resolved == null) {
         resolved = EmptyList.INSTANCE;
      }

      Integer cod;
      try {
         BluetoothClass cls = device.getBluetoothClass();
         if (cls != null) {
            cod = cls.getDeviceClass();
         } else {
            cod = null;
         }
      } catch (Exception e) {
         cod = null;
      }

      String rawName = null;
      try {
         rawName = device.getName();
      } catch (Exception e) {
      }

      boolean hasAnyUuid = !resolved.isEmpty();
      // hasSppUuid needs sppUuid itself; hasSecureSppUuid is set when any UUID is in sppUuids.
      boolean hasSppUuid = resolved.contains(sppUuid);
      boolean hasSecureSppUuid = false;
      Iterator iterator = resolved.iterator();
      while (iterator.hasNext()) {
         if (sppUuids.contains((UUID) iterator.next())) {
            hasSecureSppUuid = true;
            break;
         }
      }

      // 1056 is the audio/video hands-free device class.
      return new SppDeviceInfo(addr, rawName, hasAnyUuid, hasSppUuid, hasSecureSppUuid, cod != null && cod == 1056);
   }

   /**
    * Uses the device name when it is non-empty; otherwise "mac#unknown" without an address, or
    * "mac#" plus the SHA-1 of the salt, a colon and the address, formatted byte by byte by
    * LabelFormatter.
    */
   public static String deviceLabel(BluetoothDevice device) {
      String name = null;
      try {
         name = device.getName();
      } catch (Exception e) {
      }

      if (name != null && name.length() != 0) {
         return name;
      }

      String address = null;
      try {
         address = device.getAddress();
      } catch (Exception e) {
      }

      if (address == null) {
         return "mac#unknown";
      }

      String salt;
      try {
         RadioApp app = RadioApp.instance;
         if (app != null) {
            salt = (String) app.deferredInit.getValue();
         } else {
            salt = null;
         }
      } catch (Exception e) {
         salt = null;
      }

      // Unnamed devices are labelled by a salted hash of their address instead of the address itself.
      String prefix = salt == null ? "" : salt;
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("SHA-1");
      } catch (NoSuchAlgorithmException e) {
         throw sneakyThrow(e);
      }

      byte[] hash = digest.digest((prefix + ":" + address).getBytes(Charsets.UTF_8));
      return "mac#".concat(ListUtils.joinToString(ArraysKt.toList(hash), "", null, new LabelFormatter((byte)0), 30));
   }

   /**
    * Picks a strategy label: "none" without a device, "override" when an override name is set,
    * else "uuid" or "uuid_multi" for an SPP device, depending on whether there are several
    * candidates, or "name_hint".
    */
   public final void logPick(BluetoothDevice selected, List groups, Integer bonded_count) {
      String strategy;
      if (selected == null) {
         strategy = "none";
      } else if (TextUtils2.isBlank(this.overrideName)) {
         SppDeviceInfo info = describeDevice(selected);
         if (info != null && info.hasSppUuid) {
            strategy = groups.size() > 1 ? "uuid_multi" : "uuid";
         } else {
            strategy = "name_hint";
         }
      } else {
         strategy = "override";
      }

      String selectedLabel = null;
      if (selected != null) {
         selectedLabel = deviceLabel(selected);
      }

      String key = (new StringBuilder(strategy)).append("|").append(selectedLabel).append("|").append(groups.size()).toString();
      // Same strategy, label and candidate count as the last event means no new event.
      if (key.equals(this.lastPickKey)) {
         return;
      }

      this.lastPickKey = key;
      Pair2[] pairs = new Pair2[4];
      pairs[0] = new Pair2("method", strategy);
      pairs[1] = new Pair2("picked", selectedLabel);
      // Candidates are listed only when there are at least two; bonded is non-null only for the
      // "none" pick made in connectLoop.
      pairs[2] = new Pair2("candidates", groups.size() > 1 ? ListUtils.joinToString(groups, ",", null, new LabelFormatter(this), 30) : null);
      pairs[3] = new Pair2("bonded", bonded_count);
      DiagReporter.reportEvent("bt_ptt_spp_pick", pairs);
   }

   /** Rethrows a checked exception without declaring it. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each call site, so the compiler needs no throws
      // clause; the return type lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }

   static {
      // sppUuid is the standard Serial Port Profile service UUID; sppUuids holds the two UUIDs
      // counted by hasSecureSppUuid.
      sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
      sppUuids = CollectionUtils.setOf(new UUID[]{UUID.fromString("0000111E-0000-1000-8000-00805F9B34FB"), UUID.fromString("00001108-0000-1000-8000-00805F9B34FB")});
   }
}
