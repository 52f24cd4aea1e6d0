/*
 * Turns callbacks from the voice session into changes on the shared Controller and events on its
 * state machine. onCallSetup arbitrates the talker slot by talkgroup priority. It hands accepted
 * or preempting calls to onCallStarted on the talker's host listener, which records the call in
 * the CallRegistry and posts RxStartEvent. onAudioReceived feeds the playout decoder only while
 * the pending call is the one holding the slot, and finishActiveCall, used by onCallEnded and
 * onLoginClosed, clears the slot. Connection, network and login callbacks reset reconnect
 * counters, cancel or reschedule tasks on the UDP client, and post reset, retry or disconnect
 * events.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Applies session callbacks to the shared Controller. Talker fields are touched under the talker
 * lock, and registry fields under registry.lock.
 */
public final class CallSessionController {
   public final Controller session;

   public CallSessionController(Controller session) {
      this.session = session;
   }

   /**
    * Reads the active call under the talker lock and returns false only when the given call holds
    * the slot while playout is not on it. For example, passing the active call while
    * playout.rxCall is still an older call gives false, and passing any other call gives true.
    */
   public boolean isCurrentCall(CallInfo call) {
      Controller session = this.session;
      PlayoutController playout = session.playoutController;
      UpdateController talker = session.tableUpdater;
      CallInfo activeCall;
      synchronized (talker) {
         activeCall = (CallInfo) talker.state;
      }
      return activeCall != call || playout.rxCall == call;
   }

   public void onAudioReceived(int seqNo, byte[] packet) {
      UpdateController talker = this.session.tableUpdater;
      // Audio is dropped when no talkgroup owns the slot, or when the last call seen by
      // onCallSetup (pending) is not the one holding it, as after a codec refusal or a rejected
      // call.
      synchronized (talker) {
         Integer groupId = (Integer) talker.owner;
         if (groupId == null) {
            return;
         }

         if ((CallInfo) talker.pending != (CallInfo) talker.state) {
            return;
         }

         TalkgroupConfig config = (TalkgroupConfig) ((HashMap) talker.table).get(groupId);
      }

      // The host listener is read after the lock is released; from here on only that listener's
      // Controller is used, and the activity time is stamped before any decoding.
      CallSessionController listener = (CallSessionController) talker.host;
      listener.session.lastActivityTime = SystemClock.elapsedRealtime();
      PlayoutController playout = listener.session.playoutController;
      AudioDecoder decoder = playout.decoder;
      if (decoder != null) {
         byte[] buffer = playout.bufferData;
         if (buffer != null && packet.length < buffer.length) {
            // Short packets are collected until a full decoder frame is available.
            System.arraycopy(packet, 0, buffer, playout.bufferFill, packet.length);
            playout.bufferFill += packet.length;
            if (playout.bufferFill < buffer.length) {
               return;
            }

            // The sequence number is scaled to frames by the packets per frame, with integer
            // division. A 320-byte buffer filled by 160-byte packets gives 2 per frame, so seqNo
            // 10 becomes frame 5; the fill count then restarts for the next frame.
            decoder.decodeOnce(seqNo / (buffer.length / packet.length), buffer);
            playout.bufferFill = 0;
         } else {
            // A packet not shorter than the frame buffer, or any packet when no buffer exists, is
            // decoded alone with its own sequence number.
            decoder.decodeOnce(seqNo, packet);
         }

         // RxStartedEvent is posted when the bus is still RX_STARTING and the decoder holds at
         // least its start threshold of frames; streamStarting then stays set so later packets
         // don't post it again.
         if (!playout.streamStarting && playout.eventBus.state == ConnectionState3.RX_STARTING
               && decoder.bufferedFrames >= decoder.startThreshold) {
            playout.streamStarting = true;
            playout.eventBus.post(RxStartedEvent.INSTANCE);
         }
      }
   }

   /**
    * Session text reaches the state machine as an authentication failure with a message and no
    * refusal; onCallError posts the same result type the other way round.
    */
   public void onSessionMessage(String msg) {
      this.session.machine.post(new AuthFailedResult(msg, null));
   }

   public void onCallStarted(CallInfo call) {
      // The caller is identified by a positive source id first, then by a non-blank callsign
      // trimmed of whitespace; with neither, caller is null and no lookup is sent.
      int sourceId = call.sourceId;
      boolean resolveCaller = false;
      CallerInfo caller;
      if (sourceId > 0) {
         caller = new CallerInfo(sourceId, 0, 524286, null);
      } else {
         String callsign = call.sourceCallsign;
         if (callsign != null && !TextUtils2.isBlank(callsign)) {
            caller = new CallerInfo(0, 0, 524284, TextUtils2.trim(call.sourceCallsign).toString());
         } else {
            caller = null;
         }
      }

      CallRegistry registry = this.session.callRegistry;
      // Announcements reset the registry without a request id and leave registry.caller as it was,
      // but the generation still advances by one.
      if (call.isAnnouncement) {
         synchronized (registry.lock) {
            registry.currentCall = call;
            registry.requestId = null;
            registry.callerResolved = false;
            registry.previousCall = null;
            registry.startTime = SystemClock.elapsedRealtime();
            registry.generation += 1L;
         }
      } else {
         // A fresh request id is 8 random bytes written as 16 lowercase hex digits, high nibble
         // first; masking with 0xff before the shift keeps negative bytes in range, so byte 0xA3
         // becomes "a3".
         byte[] idBytes = new byte[8];
         CallRegistry.random.nextBytes(idBytes);
         char[] hex = new char[16];

         for (int i = 0; i < 8; i++) {
            byte value = idBytes[i];
            int pos = i * 2;
            hex[pos] = "0123456789abcdef".charAt((value & 0xff) >>> 4);
            hex[pos + 1] = "0123456789abcdef".charAt(value & 0xf);
         }

         String requestId = new String(hex);
         // A lookup is requested only when a caller is known and CallLookupPolicy.shouldResolve
         // accepts the call; callerResolved stores the opposite, so a call with nothing to look up
         // counts as resolved at once.
         if (caller != null) {
            SecureRandom random = CallRegistry.random;
            if (CallLookupPolicy.shouldResolve(call)) {
               resolveCaller = true;
            }
         }

         long generation;
         // The generation is incremented and read in one locked block, so the value handed to
         // sendPacket belongs to this call even if another call starts right after; the packet is
         // sent outside the lock.
         synchronized (registry.lock) {
            registry.currentCall = call;
            registry.requestId = requestId;
            registry.callerResolved = !resolveCaller;
            registry.previousCall = null;
            registry.caller = caller;
            registry.startTime = SystemClock.elapsedRealtime();
            registry.generation += 1L;
            generation = registry.generation;
         }

         if (caller != null && resolveCaller) {
            registry.sendPacket(call, call, requestId, caller, generation);
         }
      }

      // Both branches end here, after the registry already names this call.
      this.session.machine.post(new RxStartEvent(call));
   }

   public void onCallSetup(CallInfo call) {
      Controller session = this.session;
      SessionHandler profile = session.session;
      // The codec route is checked before arbitration, only when a profile exists and the server's
      // voice mode is known; the AMBE session is offered only when hardwareCodec is false.
      if (profile != null) {
         VoiceMode codec = Controller.voiceModeFor(session.serverInfo);
         if (codec != null) {
            CodecRefusal refusal = RendererSelector.selectRoute(codec, CodecDirection.DECODE, (Buffer) profile.getBuffer(),
                  session.buildRouteTable(), session.hardwareCodec ? null : session.ambeSession,
                  session.hardwareCodecAllowed(codec));
            if (refusal != null) {
               AtomicIntegerArray counts = Metrics.counters;
               Metrics.increment(DropReason.RX_CALL_REFUSED_CODEC_POLICY, 1);
               // Every refusal is counted, but the warning log and the handler event happen only
               // while codecRefusalLogged is still unset.
               if (!session.codecRefusalLogged) {
                  session.codecRefusalLogged = true;
                  Logger.log('W', "UR-PROTO", "VoIP RX call not decoded: codec policy for %s", new Object[]{codec});
                  RadioEventHandler eventHandler = session.eventHandler;
                  if (eventHandler != null) {
                     eventHandler.onEvent(refusal);
                  }
               }

               // A refused call is only recorded as pending and never takes the slot, so its audio
               // fails the pending check in onAudioReceived and onCallStarted is not run.
               UpdateController talker = this.session.tableUpdater;
               synchronized (talker) {
                  talker.pending = call;
               }
               return;
            }
         }
      }

      UpdateController talker = this.session.tableUpdater;
      ArbitrationResult result;
      synchronized (talker) {
         talker.pending = call;
         int groupId = call.targetId;
         // Talkgroups missing from the table get a default config built here and not stored back.
         TalkgroupConfig config = (TalkgroupConfig) ((HashMap) talker.table).get(groupId);
         if (config == null) {
            config = new TalkgroupConfig(groupId, null, 14);
         }

         // With the slot free the call takes it with its group's priority and counts as new; a
         // call for the owning group replaces the active call, keeps the stored priority and is
         // not new.
         Integer activeGroupId = (Integer) talker.owner;
         if (activeGroupId == null) {
            CallPriority priority = config.priority;
            talker.owner = groupId;
            talker.state = call;
            talker.store = priority;
            result = new CallAccepted(call, true);
         } else if (activeGroupId.intValue() == groupId) {
            talker.state = call;
            result = new CallAccepted(call, false);
         } else {
            // For another group a missing stored priority is read as NORMAL, and the newcomer wins
            // only if its priority compares strictly lower. With equal priority it is rejected:
            // the active call keeps the slot and the rejected call stays pending, so its audio is
            // dropped.
            CallPriority current = (CallPriority) talker.store;
            CallPriority activePriority = current == null ? CallPriority.NORMAL : current;
            if (config.priority.compareTo(activePriority) < 0) {
               CallPriority priority = config.priority;
               talker.owner = groupId;
               talker.state = call;
               talker.store = priority;
               result = new CallPreempted(call);
            } else {
               result = new CallRejected(call, "lower priority");
            }
         }
      }

      // Accepted calls, new or same-group, both run the host's onCallStarted, so each gets a fresh
      // registry generation and RxStartEvent.
      if (result instanceof CallAccepted) {
         CallAccepted accepted = (CallAccepted) result;
         if (accepted.isNew) {
            CallSessionController listener = (CallSessionController) talker.host;
            if (listener.session.eventHandler != null) {
               CallerInfo caller = listener.session.callRegistry.caller;
            }
         }

         ((CallSessionController) talker.host).onCallStarted(accepted.call);
         return;
      }

      if (result instanceof CallPreempted) {
         // Playout is stopped with RESET, the decoder is cleared only if playout still has an RX
         // call, and RxStopEvent is posted. This tears down the old stream before onCallStarted
         // posts RxStartEvent for the new one.
         CallSessionController listener = (CallSessionController) talker.host;
         listener.session.playoutController.dispatchEvent(StopReason.RESET);
         PlayoutController playout = listener.session.playoutController;
         if (playout.rxCall != null) {
            AudioDecoder decoder = playout.decoder;
            if (decoder != null) {
               decoder.reset();
            }
         }

         listener.session.machine.post(RxStopEvent.INSTANCE);
         CallSessionController next = (CallSessionController) talker.host;
         if (next.session.eventHandler != null) {
            CallerInfo caller = next.session.callRegistry.caller;
         }

         ((CallSessionController) talker.host).onCallStarted(((CallPreempted) result).call);
         return;
      }

      if (result instanceof CallRejected) {
         return;
      }

      Errors.unreachable();
   }

   public void onCallEnded() {
      Controller session = this.session;
      // Playout stops with STREAM_END and RxStopEvent is posted only if a call held the slot; a
      // second end with the slot already empty does nothing.
      CallInfo activeCall = finishActiveCall();

      if (activeCall == null) {
         return;
      }

      session.playoutController.dispatchEvent(StopReason.STREAM_END);
      session.machine.post(RxStopEvent.INSTANCE);
   }

   /**
    * The talker-slot clear of onCallEnded and onLoginClosed, also run when the link fails
    * (RelayDropAction): returns the call that was active, or null.
    */
   public CallInfo finishActiveCall() {
      Controller session = this.session;
      CallRegistry registry = session.callRegistry;
      UpdateController talker = session.tableUpdater;
      CallInfo activeCall;
      // The slot is emptied under the talker lock before the registry is touched; pending is not
      // cleared, but with owner null onAudioReceived drops audio anyway.
      synchronized (talker) {
         activeCall = (CallInfo) talker.state;
         talker.owner = null;
         talker.state = null;
         talker.store = null;
      }

      if (activeCall != null) {
         registry.finish(activeCall);
         CallerInfo caller;
         long startTime;
         // Caller and start time are read together under registry.lock, after registry.finish, so
         // the call log entry gets a matching pair.
         synchronized (registry.lock) {
            caller = registry.caller;
            startTime = registry.startTime;
         }
         session.buttonSelector.onCallEnded(activeCall, caller, startTime, session.callLog);
      }
      return activeCall;
   }

   public void onLoginClosed() {
      Controller session = this.session;
      DropReason reason = DropReason.RX_CALL_CLOSED_LOGIN;
      CallInfo activeCall = finishActiveCall();

      // The drop is counted only when closing the login cut off an active call.
      if (activeCall != null) {
         Metrics.increment(reason, 1);
      }

      // Reconnect state is reset first: connected is set, stopped is cleared, attempts return to
      // zero and animationDone is cleared, which onConnectionStateChanged reads when picking an
      // exhausted end.
      ReconnectPolicy policy = this.session.reconnectPolicy;
      policy.connected = true;
      policy.stopped.set(false);
      ReconnectingUdpClient client = this.session.udpClient;
      client.attempts.set(0);
      client.animationDone = false;
      ReconnectingUdpClient heartbeatClient = this.session.udpClient;
      // Cancel and reschedule happen under schedulerLock so they can't interleave with other code
      // holding it. The task's initial delay and period both equal packetSender.size() in
      // milliseconds, and nothing is scheduled when there is no packetSender.
      synchronized (heartbeatClient.schedulerLock) {
         heartbeatClient.cancelScheduledTask();
         SessionHandler manager = heartbeatClient.packetSender;
         if (manager != null) {
            long interval = manager.size();
            heartbeatClient.scheduledTask = heartbeatClient.scheduler.scheduleWithFixedDelay(
                  new TaggedTask((Object) heartbeatClient, (Object) manager, (byte) 17), interval, interval, TimeUnit.MILLISECONDS);
         }
      }

      this.session.machine.post(AuthAcceptedEvent.INSTANCE);
   }

   public void onReconnect() {
      this.session.machine.post(ResetEvent.INSTANCE);
   }

   public void onConnectionStateChanged(ConnectionEvent event) {
      PendingCallEnd pendingEnd = PendingCallEnd.INSTANCE;
      ExhaustedEnd exhaustedEnd = ExhaustedEnd.INSTANCE;
      boolean endsSession = true;
      // Only the event mapped to case 1 ends or pauses the session; every other event resets the
      // machine, and ERROR first queues a RelayDropAction on the worker.
      switch (ConnectionEventSwitch.ORDINAL_MAP[event.ordinal()]) {
         case 1: {
            // The end reason is chosen in order: animationDone gives the exhausted end, otherwise
            // a stopped policy gives the pending end, otherwise the remote end.
            EndReason reason;
            if (this.session.udpClient.animationDone) {
               reason = exhaustedEnd;
            } else if (this.session.reconnectPolicy.stopped.get()) {
               reason = pendingEnd;
            } else {
               reason = RemoteEnd.INSTANCE;
            }

            ReconnectPolicy policy = this.session.reconnectPolicy;
            // The session continues for a remote end, or for an exhausted end under a rearmed
            // policy. Any other end clears reconnectWanted, which also skips the reconnect below.
            if (!reason.equals(pendingEnd) && !reason.equals(exhaustedEnd) || policy.latchRetryEnabled && reason.equals(exhaustedEnd)) {
               endsSession = false;
            }

            boolean pingEnabled = this.session.noticeSent;
            Controller session = this.session;
            // MixDispatchAction is queued on the worker before RetryEvent is posted and before
            // reconnectWanted decides whether a reconnect is scheduled.
            session.machine.runOnWorker(new MixDispatchAction(session, reason, pingEnabled));
            if (endsSession) {
               Logger.log('W', "UR-PROTO", "VoIP session ended: %s", new Object[]{reason});
               this.session.reconnectWanted = false;
            }

            this.session.machine.post(RetryEvent.INSTANCE);
            if (this.session.reconnectWanted) {
               this.session.udpClient.scheduleReconnect();
            }

            // The handler is told of the end unless the session goes on with latchRetryEnabled. An
            // exhausted end with latch retry on schedules a reconnect if still wanted and returns
            // silently, while a remote end with latch retry off still notifies the handler.
            ReconnectPolicy currentPolicy = this.session.reconnectPolicy;
            if (!endsSession && currentPolicy.latchRetryEnabled) {
               return;
            }

            RadioEventHandler eventHandler = this.session.eventHandler;
            if (eventHandler != null) {
               eventHandler.onEvent(reason);
            }
            return;
         }
         default:
            if (event == ConnectionEvent.ERROR) {
               Controller session = this.session;
               session.machine.runOnWorker(new RelayDropAction(session, (byte) 4));
            }

            this.session.machine.post(ResetEvent.INSTANCE);
            return;
      }
   }

   public void onCallError(HotspotRefusal refusal) {
      this.session.machine.post(new AuthFailedResult(null, refusal));
   }

   public void onCallInfo(LatencySnapshot snapshot) {
      // Runs only with an event handler. With a decoder, the snapshot is copied with the decoder's
      // buffered frames, start threshold, underruns and overruns and the software refill's last
      // flush result; otherwise it is used as is.
      RadioEventHandler eventHandler = this.session.eventHandler;
      if (eventHandler != null) {
         PlayoutController playout = this.session.playoutController;
         AudioDecoder decoder = playout.decoder;
         LatencySnapshot merged;
         if (decoder == null) {
            merged = snapshot;
         } else {
            int bufferedFrames = decoder.bufferedFrames;
            int startThreshold = decoder.startThreshold;
            int underruns = decoder.underruns;
            int overruns = decoder.overruns;
            RxPlayoutThread refill = playout.softwareRx;
            merged = LatencySnapshot.copy(snapshot, 0.0F, 0, bufferedFrames, startThreshold, underruns, overruns,
                  0, 0, 0, 0, refill != null ? refill.lastFlushResult : 0, 48671);
         }

         // Only an IP-mode radio takes the snapshot.
         if (eventHandler.radio.mode == RadioMode2.IP) {
            eventHandler.radio.talkerInfo = merged;
            RadioController radio = eventHandler.radio;
            // The last packet time is the radio clock minus sinceLastPacket, or Long.MIN_VALUE
            // when unknown, in which case an already-posted stale check is left alone. A known age
            // moves the stale check to 12000 ms after that packet: an age of 5000 ms posts it in
            // 7000 ms, and an age over 12000 ms posts it at once.
            Long sinceLastPacket = merged.sinceLastPacket;
            if (sinceLastPacket == null) {
               radio.lastPacketTime = Long.MIN_VALUE;
            } else {
               radio.lastPacketTime = ((Number) radio.clockA.call()).longValue() - sinceLastPacket;
               radio.mainHandler.removeCallbacks(radio.staleCheck);
               Handler radioHandler = radio.mainHandler;
               StaleCheckTask staleCheck = radio.staleCheck;
               long delay = 12000L - sinceLastPacket;
               radioHandler.postDelayed(staleCheck, delay < 0L ? 0L : delay);
            }

            RadioController target = eventHandler.radio;
            // Loss and latency are truncated to int before the refresh is scheduled.
            int packetLoss = (int) merged.packetLossPercent;
            int latency = (int) merged.latency;
            target.packetLossPercent = packetLoss;
            target.latencyMs = latency;
            target.scheduleRefresh();
         }
      }
   }

   /**
    * Once DISCONNECTED, audio is stopped only if reconnectWanted is set. Otherwise the keep-alive is
    * cancelled and reconnection restarts from the first index.
    */
   public void onNetworkChanged() {
      ConnectionState3 state = this.session.machine.state;
      ConnectionState3 disconnected = ConnectionState3.DISCONNECTED;
      Controller session = this.session;
      if (state == disconnected) {
         if (!session.reconnectWanted) {
            return;
         }

         this.session.onRecovery("Network changed post-MAX_RETRIES");
         return;
      }

      // Outside DISCONNECTED, getAndSet(null) takes the pending reconnect so it is cancelled once,
      // without interrupting a run in progress. Attempts restart at zero and reconnectImmediately
      // is set before ResetEvent is posted.
      ReconnectingUdpClient client = session.udpClient;
      Future pending = (ScheduledFuture) client.reconnectTask.getAndSet(null);
      if (pending != null) {
         pending.cancel(false);
      }

      client.attempts.set(0);
      client.reconnectImmediately.set(true);
      this.session.machine.post(ResetEvent.INSTANCE);
   }

   public void onNetworkLost() {
      Logger.log('W', "UR-NET", "Network lost");
      Controller session = this.session;
      // Pending calls, the periodic task and any pending reconnect are all cancelled, and
      // disconnectEpoch is incremented, before DisconnectEvent is posted.
      session.cancelPendingCalls();
      ReconnectingUdpClient client = session.udpClient;
      client.cancelScheduledTask();
      Future pending = (ScheduledFuture) client.reconnectTask.getAndSet(null);
      if (pending != null) {
         pending.cancel(false);
      }

      client.disconnectEpoch.incrementAndGet();
      session.machine.post(DisconnectEvent.INSTANCE);
   }

   public void onRemoteMessage(String id) {
      RadioEventHandler eventHandler = this.session.eventHandler;
      // Blank ids are ignored, as is everything when there is no event handler; the StatusTask
      // runs through the radio's syncExecutor.
      if (eventHandler != null && !TextUtils2.isBlank(id)) {
         RadioController radio = eventHandler.radio;
         radio.syncExecutor.apply(new StatusTask(radio, id, (byte) 0));
      }
   }

   public void sendText(String text) {
      CallRegistry registry = this.session.callRegistry;
      // Text that trims to empty is dropped. The target is the current call, or the previous one
      // when there is none, read with the generation under registry.lock; announcement targets get
      // no text, while a null target still queues the update.
      String trimmed = TextUtils2.trim(text).toString();
      if (trimmed.length() != 0) {
         long generation;
         CallInfo target;
         synchronized (registry.lock) {
            generation = registry.generation;
            CallInfo current = registry.currentCall;
            target = current == null ? registry.previousCall : current;
         }

         if (target == null || !target.isAnnouncement) {
            TextUpdate update = new TextUpdate(trimmed, (byte) 4);
            registry.executor.execute(new CallerUpdateTask(registry, generation, update, target));
            // If drainScheduled returns a scheduled entry of call, request id and generation, the
            // text is also sent as a callsign-only caller, built like onCallStarted's callsign
            // branch, on a copy of that call.
            PendingEntry pending = registry.drainScheduled();
            if (pending != null) {
               CallInfo call = (CallInfo) pending.first;
               String requestId = (String) pending.second;
               long pendingGeneration = ((Number) pending.third).longValue();
               CallerInfo caller = new CallerInfo(0, 0, 524284, trimmed);
               registry.sendPacket(call, CallInfo.copy(call, 0, 0, null, trimmed, 23), requestId, caller, pendingGeneration);
               return;
            }
         }
      }
   }

   public void onBitrateRequest(int sourceId) {
      CallRegistry registry = this.session.callRegistry;
      // Non-positive source ids are ignored, and nothing happens unless drainScheduled returns a
      // scheduled entry.
      if (sourceId <= 0) {
         return;
      }

      PendingEntry pending = registry.drainScheduled();
      if (pending == null) {
         return;
      }

      CallInfo call = (CallInfo) pending.first;
      String requestId = (String) pending.second;
      long generation = ((Number) pending.third).longValue();
      // The caller is built like onCallStarted's numeric-id branch; the update is queued with the
      // entry's generation and the packet carries a copy of the call with this source id.
      CallerInfo caller = new CallerInfo(sourceId, 0, 524286, null);
      CallerUpdate update = new CallerUpdate(caller, (byte) 0);
      registry.executor.execute(new CallerUpdateTask(registry, generation, update, call));
      registry.sendPacket(call, CallInfo.copy(call, sourceId, 0, null, null, 30), requestId, caller, generation);
   }

   /** The session joined the talkgroup or module it was set to: the subscription is confirmed. */
   public void onRelease() {
      this.session.machine.post(SubscribedEvent.INSTANCE);
   }

   /**
    * Returns MODULE only when a profile exists, hardwareCodec is off, an AMBE session is present
    * and it reports isActiveV1 for the profile's codec buffer; every other case gives SOFTWARE.
    */
   public DeviceComponent getDecoderType() {
      PlayoutController playout = this.session.playoutController;
      SessionHandler profile = this.session.session;
      if (profile == null) {
         return DeviceComponent.SOFTWARE;
      }

      AmbeSessionController module;
      if (this.session.hardwareCodec) {
         module = null;
      } else {
         module = this.session.ambeSession;
      }

      Buffer codec = (Buffer) profile.getBuffer();
      if (module != null && module.isActiveV1(codec)) {
         return DeviceComponent.MODULE;
      }

      return DeviceComponent.SOFTWARE;
   }
}
