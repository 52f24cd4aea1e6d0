/*
 * Holds one deferred action as a Task: caseId picks the branch, owner is the object acted on,
 * payload carries the data, and index is passed on or compared with the owner's current generation
 * or request count. call casts owner and payload to the types its branch expects, so a mismatched
 * pair fails with ClassCastException. Several branches check index first, so work from an older
 * session or request is dropped. Every branch returns RadioUtils2.UNIT except one failure path in
 * the talker mapping.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class TaskDispatcher implements Task {
   public final byte caseId;
   public final Object owner;
   public final int index;
   public final Object payload;

   public TaskDispatcher(Object owner, int index, Object payload, byte caseId) {
      this.caseId = caseId;
      this.owner = owner;
      this.index = index;
      this.payload = payload;
   }

   public TaskDispatcher(Object owner, Object payload, int index, byte caseId) {
      this.caseId = caseId;
      this.owner = owner;
      this.payload = payload;
      this.index = index;
   }

   @Override
   public final Object call() {
      byte caseId = this.caseId;
      switch (caseId) {
         case 0: {
            RadioHost controller = (RadioHost) this.owner;
            AnysecuPorts ports = (AnysecuPorts) this.payload;
            int index = this.index;
            int voiceFd = ports.voiceFd;
            // A negative voiceFd skips starting audio entirely; otherwise pttPending is set and
            // the thread stored in pttThread before it starts, and daemon status keeps it from
            // holding the process open.
            if (voiceFd >= 0) {
               controller.pttPending = true;
               Thread thread = new Thread(new AudioTxTask(controller, index, voiceFd, (byte) 0), "anysecu-tx-audio");
               thread.setDaemon(true);
               controller.pttThread = thread;
               thread.start();
            }

            return RadioUtils2.UNIT;
         }
         case 1: {
            M17Session client = (M17Session) this.owner;
            int index = this.index;
            Task callback = (Task) this.payload;
            // The check and the callback both run while holding stateLock, so code that changes
            // generation under the same lock cannot slip in between them.
            synchronized (client.stateLock) {
               // Only run if no newer generation has started meanwhile
               if (index == client.generation) {
                  callback.call();
               }
            }

            return RadioUtils2.UNIT;
         }
         case 2: {
            RadioController controller = (RadioController) this.owner;
            int index = this.index;
            ConnectFailure failure = (ConnectFailure) this.payload;
            PrivateCallNotifier listener = controller.onTalkerChange;
            if (listener != null) {
               Integer talker = index;
               RejectReason reason;
               // Maps failure ordinals 0-4 in order; e.g. ordinal 3 gives CODEC_UNAVAILABLE. A
               // null listener skips the mapping entirely.
               switch (failure.ordinal()) {
                  case 0:
                     reason = RejectReason.CHANNEL_BUSY;
                     break;
                  case 1:
                     reason = RejectReason.NOT_CONNECTED;
                     break;
                  case 2:
                     reason = RejectReason.CONNECTING;
                     break;
                  case 3:
                     reason = RejectReason.CODEC_UNAVAILABLE;
                     break;
                  case 4:
                     reason = RejectReason.LISTEN_ONLY;
                     break;
                  default:
                     // Any other ordinal ends here, and this branch returns null instead of UNIT.
                     Errors.noWhenBranchMatched();
                     return null;
               }

               listener.combine(talker, reason);
            }

            return RadioUtils2.UNIT;
         }
         case 3: {
            RewindReceiver receiver = (RewindReceiver) this.owner;
            List ids = (List) this.payload;
            int index = this.index;
            // Tags go out first, before any request for a single id.
            receiver.sendTagsIfChanged(ids, true);
            int position = 0;
            for (Object item : ids) {
               int next = position + 1;
               if (position < 0) {
                  CollectionUtils2.throwIndexOverflow();
                  throw null;
               }

               int id = ((Number) item).intValue();
               // The first id is sent at once with a fresh sequence number; for ids [7, 9, 12], 7
               // goes now, 9 is scheduled at 10 ms and 12 at 20 ms. An empty list sends only the
               // tags.
               if (position == 0) {
                  Transport transport = receiver.transport;
                  transport.send(RadioHelpers.buildVersionPacket(receiver.nextRequestSeq(), id));
               } else {
                  // Remaining requests are spaced 10 ms apart
                  receiver.schedule(index, position * 10L, new ReadBytesTask(receiver, id, (byte) 1));
               }

               position = next;
            }

            return RadioUtils2.UNIT;
         }
         case 4: {
            RunboRfController controller = (RunboRfController) this.owner;
            int index = this.index;
            Runnable onDone = (Runnable) this.payload;

            try {
               // If the RF environment is ready the controller falls back to IP mode; otherwise it
               // may first initialize the RF module (no transport, state not RF, module present)
               // and then parks it.
               if (!controller.isStaleSession(index)) {
                  if (controller.isRfEnvironmentReady()) {
                     controller.fallBackToIpMode();
                  } else {
                     if (controller.transport == null && controller.state != RfStage.RF) {
                        controller.state.name();
                        RunboRadioControl rfModule = controller.rfModule;
                        if (rfModule != null) {
                           controller.state.name();
                           controller.initRfModule(rfModule, index);
                        }
                     }

                     // Staleness is checked again because initRfModule may have run in between,
                     // and a newer session may have begun during it.
                     if (!controller.isStaleSession(index)) {
                        controller.parkRfModule();
                     }
                  }
               }
            } catch (Exception e) {
               String message = e.getMessage();
               if (message == null) {
                  message = e.getClass().getSimpleName();
               }

               SyncErrorLogger.logError("UR-RF", "rf_enter_ip_mode_failed", "vendor=runbo " + message);
            } finally {
               // Runs in finally, so onDone is handed to mainExecutor after success, a stale
               // session or an exception alike.
               if (onDone != null) {
                  controller.mainExecutor.apply(onDone);
               }
            }

            return RadioUtils2.UNIT;
         }
         case 5: {
            RunboRfController controller = (RunboRfController) this.owner;
            RunboRadioControl rfModule = (RunboRadioControl) this.payload;
            int index = this.index;

            try {
               controller.initRfModule(rfModule, index);
            } catch (Exception e) {
               // An interrupted reset ends quietly
               if (!(e instanceof InterruptedException)) {
                  String message = e.getMessage();
                  if (message == null) {
                     message = e.getClass().getSimpleName();
                  }

                  // Any other failure is logged as rf_reset_failed, and an RfRunnable with case 4
                  // is posted to the main executor.
                  SyncErrorLogger.logError("UR-RF", "rf_reset_failed", "vendor=runbo " + message);
                  controller.mainExecutor.apply(new RfRunnable(controller, (byte) 4));
               }
            }

            return RadioUtils2.UNIT;
         }
         case 6: {
            SatellitePassFragment fragment = (SatellitePassFragment) this.owner;
            int index = this.index;
            LinkedHashMap updates = (LinkedHashMap) this.payload;
            // Ignore results of an outdated request
            if (index == fragment.requestCounter.count) {
               Iterable passes = fragment.passes;
               ArrayList updated = new ArrayList<>(CollectionUtils3.sizeOrDefault(passes));
               for (UpNextItem item : (Iterable<UpNextItem>) passes) {
                  Pair2 update = (Pair2) updates.get(item.satellite.noradId);
                  if (update != null) {
                     // A pass whose satellite has an entry in updates takes that entry's first
                     // value as a Long and second as a Double; the others are kept unchanged and
                     // in order.
                     item = UpNextItem.copyWith(
                        item, (Long) update.first,
                        (Double) update.second, false,
                        1011
                     );
                  }

                  updated.add(item);
               }

               // The rebuilt list replaces passes before applyFilters runs, so filtering sees the
               // updated values.
               fragment.passes = updated;
               fragment.applyFilters(false);
            }

            return RadioUtils2.UNIT;
         }
         case 7: {
            UpNextFragment fragment = (UpNextFragment) this.owner;
            int index = this.index;
            List items = (List) this.payload;
            // Items are shown only while this request number is still the fragment's current
            // count.
            if (index == fragment.requestCounter.count) {
               fragment.showItems(items);
            }

            return RadioUtils2.UNIT;
         }
         default: {
            ScanState state = (ScanState) this.owner;
            int index = this.index;
            AmbeSessionController session = (AmbeSessionController) this.payload;
            // A matching generation ends the current playback: generation resets to 0, the
            // session's playbackState is cleared, and activeSession (or session when that is null)
            // is opened before activeSession is cleared.
            if (state.generation == index) {
               state.generation = 0;
               if (session != null) {
                  session.playbackState = null;
               }

               SessionHandler playback = state.activeSession;
               if (playback == null) {
                  playback = state.session;
               }

               if (playback != null) {
                  playback.open();
               }

               state.activeSession = null;
            }

            // Checked outside the match, so finishHook also runs when generation was already 0 and
            // index did not match.
            if (state.generation == 0) {
               state.finishHook.call();
            }

            return RadioUtils2.UNIT;
         }
      }
   }
}
