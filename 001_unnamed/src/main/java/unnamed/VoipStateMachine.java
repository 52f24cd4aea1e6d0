/*
 * Drives a VoIP connection through disconnected, authenticating, subscribing, idle, transmit and
 * receive states. post wraps each event in a task on a dedicated high-priority HandlerThread.
 * There, handleEvent checks the event against the current state, updates state, notifies the
 * controller, and starts or tears down TX and RX audio on the controller's playout controller.
 * Auth (15 s), subscribe (10 s) and RX-start (1 s) timeout tasks are posted on the same handler
 * and cancelled before being re-armed, so at most one of each kind is pending. Most events are
 * ignored unless the current state allows them.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Connection state machine for the VoIP call lifecycle.
 *
 * Events are queued with [post] onto the private "voip-state" [HandlerThread], where
 * [handleEvent] applies the transitions. The state field may be read from any thread.
 */
public final class VoipStateMachine {
    /**
     * Cleared to 0 when a SubscribedEvent completes the handshake; volatile so other threads read
     * the current value.
     */
    public volatile int retryCount;
    /**
     * Press id of the PTT request that last moved the machine from ordinal 3 into TX_STARTING.
     */
    public int lastRequestId;

    // Scheduled timeout for auth responses (15s)
    public TimeoutTask authTimeout;

    // Scheduled timeout for subscription confirmation (10s)
    public TimeoutTask subscribeTimeout;

    // Watchdog for RX start (1s)
    public TimeoutTask rxTimeout;

    /**
     * Receives every state change through onConnectionState and owns the playout, waiter and link
     * objects that the transitions act on.
     */
    public final Controller controller;

    // Current connection state (thread-safe read)
    public volatile ConnectionState3 state;

    public final HandlerThread workerThread;
    /**
     * Bound to the worker thread's looper; events and timeout tasks both run through it, so they
     * execute one at a time rather than concurrently.
     */
    public final Handler handler;

    /**
     * Starts in DISCONNECTED and starts the worker thread at once, so the handler can accept posts
     * before the first event arrives.
     */
    public VoipStateMachine(Controller controller) {
        this.controller = controller;
        state = ConnectionState3.DISCONNECTED;
        // -19: urgent-audio thread priority
        HandlerThread thread = new HandlerThread("voip-state", -19);
        // Daemon status must be set before start(), since Thread.setDaemon throws once the thread
        // is running.
        thread.setDaemon(true);
        thread.start();
        workerThread = thread;
        // getLooper is only valid after start(), which is why the Handler is created last.
        handler = new Handler(workerThread.getLooper());
    }

    // ==================================================================================================
    // Timeout management
    // ==================================================================================================

    public final void cancelAuthTimeout() {
        // Removing by the stored task instance drops only this timeout's pending run and leaves
        // other callbacks queued; the field is cleared even when nothing was pending, so a second
        // cancel is a no-op.
        TimeoutTask task = this.authTimeout;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        this.authTimeout = null;
    }

    public final void cancelRxTimeout() {
        // Same pattern for the 1 s RX-start watchdog.
        TimeoutTask task = this.rxTimeout;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        this.rxTimeout = null;
    }

    public final void cancelSubscribeTimeout() {
        // Same pattern for the 10 s subscribe timeout.
        TimeoutTask task = this.subscribeTimeout;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        this.subscribeTimeout = null;
    }

    /**
     * Cancels all timeouts and tears down the TX or RX work belonging to the state being left.
     * Ordinals: 0 disconnected, 1-2 connecting, 3 idle, 4-5 TX, 6-7 RX.
     */
    public final void applyStateTransition(ConnectionState3 previous) {
        Controller controller = this.controller;
        RequestHolder holder = controller.txRequestHolder;
        PlayoutController playout = controller.playoutController;
        // All three deadlines are cancelled whatever the previous state, because both callers
        // (Retry and Reset) move away from the phase those deadlines belonged to.
        cancelAuthTimeout();
        cancelSubscribeTimeout();
        cancelRxTimeout();
        // Branches on the ordinal of the state being left; ordinals other than 4 to 7 need no
        // teardown beyond the timeouts, so leaving ordinal 3, for example, returns right after the
        // cancels.
        int ordinal = previous.ordinal();
        if (ordinal != 4) {
            if (ordinal != 5) {
                // Ordinals 6 and 7 stop playout with a DISCONNECT reason and then end the playout
                // session.
                if (ordinal == 6 || ordinal == 7) {
                    playout.dispatchEvent(StopReason.DISCONNECT);
                    controller.endPlayoutSession();
                    return;
                }
            } else {
                // Ordinal 5 clears the pending TX request and stops transmitting without any
                // refusal callback.
                holder.current.set(null);
                playout.stopTx();
            }
            return;
        }
        // Ordinal 4 gets the same teardown as 5, and the press still waiting to start is also
        // reported refused as CONNECTING, using the request id stored in controller.pttState.
        holder.current.set(null);
        playout.stopTx();
        int requestId = controller.pttState.requestId;
        controller.onPttRefused(ConnectFailure.CONNECTING, requestId);
    }

    // ==================================================================================================
    // Auth response handling
    // ==================================================================================================

    public final void handleAuthResponse(AuthResponse response) {
        // Acts only while AUTHENTICATING, so a response arriving after a timeout, reset or
        // disconnect is dropped.
        if (state == ConnectionState3.AUTHENTICATING) {
            cancelAuthTimeout();
            // On acceptance this method leaves the state unchanged; only a later SubscribeEvent
            // moves on to SUBSCRIBING. On rejection listeners see DISCONNECTED before the session
            // is ended with the response.
            if (!controller.acceptAuth(response)) {
                state = ConnectionState3.DISCONNECTED;
                controller.onConnectionState(state);
                controller.onSessionEnded(response);
            }
        }
    }

    // ==================================================================================================
    // State transitions from events
    // ==================================================================================================

    public final void handleEvent(BaseCallAction event) {
        // Read once; every branch below decides on this snapshot even after this.state has been
        // reassigned.
        ConnectionState3 current = this.state;
        event.getClass().getSimpleName();
        // A connect is honoured only from DISCONNECTED: it enters AUTHENTICATING and arms the 15 s
        // auth deadline.
        if (event instanceof ConnectEvent) {
            if (current == ConnectionState3.DISCONNECTED) {
                this.state = ConnectionState3.AUTHENTICATING;
                // Cancelling first ensures a stale auth timeout cannot fire alongside the new one.
                cancelAuthTimeout();
                TimeoutTask task = new TimeoutTask(this, (byte) 3);
                this.handler.postDelayed(task, 15000L);
                this.authTimeout = task;
                this.controller.onConnectionState(this.state);
                return;
            }
        } else if (event instanceof SubscribeEvent) {
            // Accepted only in AUTHENTICATING. The auth deadline is replaced by a 10 s subscribe
            // deadline, and the subscribe request goes out after listeners have seen SUBSCRIBING.
            if (current == ConnectionState3.AUTHENTICATING) {
                cancelAuthTimeout();
                this.state = ConnectionState3.SUBSCRIBING;
                this.controller.onConnectionState(this.state);
                this.controller.sendSubscribe();
                cancelSubscribeTimeout();
                TimeoutTask task = new TimeoutTask(this, (byte) 4);
                this.handler.postDelayed(task, 10000L);
                subscribeTimeout = task;
                return;
            }
        } else {
            // Both auth outcomes go through handleAuthResponse, which repeats the AUTHENTICATING
            // check; a rejection carries the server text and refusal code.
            if (event instanceof AuthFailedResult) {
                AuthFailedResult failed = (AuthFailedResult) event;
                handleAuthResponse(new AuthRejection(failed.serverText, failed.refusal));
                return;
            }
            if (event instanceof AuthAcceptedEvent) {
                handleAuthResponse(AuthSuccess.INSTANCE);
                return;
            }
            // Completes the handshake only from SUBSCRIBING: cancels the subscribe deadline,
            // resets retries and enters IDLE before waking waiters.
            if (event instanceof SubscribedEvent) {
                if (current == ConnectionState3.SUBSCRIBING) {
                    cancelSubscribeTimeout();
                    this.retryCount = 0;
                    this.state = ConnectionState3.IDLE;
                    this.controller.onConnectionState(this.state);
                    Controller controller = this.controller;

                    // Complete anyone waiting for the connection.
                    ConnectWaiterList waiters = controller.connectWaiters;
                    boolean pending;
                    ConnectCallback[] callbacks;
                    // pending and the drained callbacks are captured under the waiter lock, but
                    // deliver runs after the lock is released, so callbacks never execute while it
                    // is held.
                    synchronized (waiters.lock) {
                        pending = waiters.pending;
                        callbacks = pending ? waiters.drain(ConnectResult.CONNECTED) : null;
                    }
                    if (pending) {
                        waiters.dispatcher.deliver(callbacks);
                    }

                    LinkFlags link = controller.linkState;
                    link.connected = true;
                    // recovering is read before being cleared because it decides whether the
                    // server choice is persisted below.
                    boolean wasRecovering = link.recovering;
                    link.recovering = false;
                    controller.connectedAt = SystemClock.elapsedRealtime();
                    String savedServerId = AppLocator.getApp(controller.app).currentServerId;
                    // Persists only after a recovery when no server id is saved yet. The current
                    // server's address and name are stored along with its primary talkgroup, which
                    // becomes null for a private session. For example, talkgroup 91 on a group
                    // session saves 91, and the same talkgroup on a private session saves null.
                    if (wasRecovering && savedServerId == null) {
                        ServerInfo server = controller.serverInfo;
                        if (server != null) {
                            RadioApp app = AppLocator.getApp(controller.app);
                            app.currentServerId = server.address;
                            app.lastServerName = server.name;
                            Integer talkgroupId = controller.primaryTalkgroup;
                            if (talkgroupId != null) {
                                app.currentTalkgroup = !controller.privateSession ? talkgroupId : null;
                                app.saveSettings();
                            } else {
                                app.currentTalkgroup = null;
                                app.saveSettings();
                            }
                        }
                    }
                    // Asks the radio controller to schedule an update; with no event handler set,
                    // the method simply runs to its end.
                    RadioEventHandler observer = controller.eventHandler;
                    if (observer != null) {
                        RadioController service = observer.radio;
                        service.scheduleUpdate();
                        return;
                    }
                }
            } else if (event instanceof PttDownEvent) {
                // Every refusal carries the press id. Ordinal 0 gives NOT_CONNECTED, 1 or 2 gives
                // CONNECTING, and 6 or 7 gives CHANNEL_BUSY. Ordinals 4 and 5 fall through with no
                // callback and no state change.
                int ordinal = current.ordinal();
                if (ordinal == 0) {
                    this.controller.onPttRefused(ConnectFailure.NOT_CONNECTED, ((PttDownEvent) event).press);
                    return;
                }
                if (ordinal == 1 || ordinal == 2) {
                    this.controller.onPttRefused(ConnectFailure.CONNECTING, ((PttDownEvent) event).press);
                    return;
                }
                if (ordinal != 3) {
                    if (ordinal == 6 || ordinal == 7) {
                        this.controller.onPttRefused(ConnectFailure.CHANNEL_BUSY, ((PttDownEvent) event).press);
                        return;
                    }
                } else {
                    // From ordinal 3 the press is recorded and TX_STARTING is announced before any
                    // audio setup.
                    lastRequestId = ((PttDownEvent) event).press;
                    this.state = ConnectionState3.TX_STARTING;
                    this.controller.onConnectionState(this.state);
                    PlayoutController playout = this.controller.playoutController;
                    playout.startNanos = System.nanoTime();
                    Credentials identity = playout.stage1.controller.credentials;
                    Integer talkgroupId = playout.stage2.controller.primaryTalkgroup;
                    CallInfo call;
                    // A call descriptor needs both the local credentials and a primary talkgroup.
                    // Without either, call stays null, so neither the session task nor the encoder
                    // starts, yet the state remains TX_STARTING.
                    if (identity != null && talkgroupId != null) {
                        // stage3 returning true makes the call PRIVATE; otherwise it is a GROUP
                        // call.
                        call = new CallInfo(identity.dmrId, talkgroupId.intValue(),
                                ((Boolean) playout.stage3.call()).booleanValue() ? ContactType.PRIVATE : ContactType.GROUP,
                                null, false, 24);
                    } else {
                        call = null;
                    }
                    ChannelCodec channel = playout.stage4.controller.channel;
                    boolean viaModule;
                    AmbeSessionController module;
                    // The module path is chosen only when a channel exists, stage5 returns false,
                    // an ambeSession exists and that session reports the channel's TX codec
                    // active.
                    if (channel != null && !(Boolean) playout.stage5.call()
                            && (module = playout.stage6.controller.ambeSession) != null
                            && module.isActiveV1(channel.txCodec())) {
                        viaModule = true;
                    } else {
                        viaModule = false;
                    }
                    // On the module path the playback monitor is paused, and the session task is
                    // also handed a task that calls awaitHwRxDrainForTx.
                    if (viaModule) {
                        PlaybackMonitor monitor = playout.playbackMonitor;
                        if (monitor != null) {
                            monitor.paused = true;
                        }
                    }
                    AudioSessions sessions = playout.sessions;
                    CommandTask awaitDrain = viaModule
                            ? new CommandTask(0, playout, PlayoutController.class, "awaitHwRxDrainForTx",
                                    "awaitHwRxDrainForTx()V", 0, (byte) 4)
                            : null;
                    // The TX generation is bumped and its new value passed to the session task, so
                    // each accepted press gets a distinct number (for example, 4 becomes 5).
                    sessions.txGeneration++;
                    int generation = sessions.txGeneration;
                    if (channel != null && call != null) {
                        // Submitted to the sessions executor, so it runs off the state thread.
                        sessions.executor.execute(new SessionTask(awaitDrain, sessions, channel, generation, call, (byte) 5));
                    }
                    // Only the software path prepares and starts the encoder here; on the module
                    // path, TX audio is set up when TxStartedEvent arrives.
                    if (channel != null && call != null && !viaModule) {
                        playout.prepareTx();
                        playout.startEncoder(channel, channel.txCodec(), false);
                        return;
                    }
                }
            } else if (event instanceof TxStartedEvent) {
                // Only from TX_STARTING. TX_ACTIVE is announced before audio routing, so listeners
                // see it even if stage9 later stops the setup.
                if (current == ConnectionState3.TX_STARTING) {
                    this.state = ConnectionState3.TX_ACTIVE;
                    this.controller.onConnectionState(this.state);
                    PlayoutController playout = this.controller.playoutController;
                    ChannelCodec channel = playout.stage4.controller.channel;
                    if (channel != null) {
                        Buffer codec = channel.txCodec();
                        ExternalTransmitter external = playout.externalTransmitter;
                        AmbeSessionController module;
                        // No module is considered when stage5 returns true or an external
                        // transmitter is attached.
                        if (!(Boolean) playout.stage5.call() && external == null) {
                            module = playout.stage6.controller.ambeSession;
                        } else {
                            module = null;
                        }
                        AudioTransmitter source = new AudioTransmitter(channel, this.controller.session);
                        // With an external transmitter, the only step is to mark it active unless
                        // stage9 returns true; the local encoder is not started.
                        if (external != null) {
                            if ((Boolean) playout.stage9.call()) {
                                return;
                            }
                            external.active = true;
                        } else {
                            boolean startedOnModule = false;
                            // The module is tried first. The call runs under moduleLock with its
                            // acquisitions counter incremented on each attempt, and a true result
                            // records the module as the active TX path.
                            if (module != null && module.isActiveV1(codec)) {
                                ModuleLock lock = playout.moduleLock;
                                int frameSize = channel.frameSize();
                                AudioRoute route = playout.stage7.controller.audioRoute;
                                ModuleCall moduleCall = new ModuleCall(module, frameSize, route, source, (byte) 6);
                                Object result;
                                synchronized (lock.lock) {
                                    lock.acquisitions++;
                                    result = moduleCall.call();
                                }
                                if ((Boolean) result) {
                                    playout.activeModule = module;
                                    playout.moduleTx = true;
                                    startedOnModule = true;
                                }
                            }
                            // Falls back to the software encoder when no module was used or the
                            // module call returned false, again stopping early if stage9 returns
                            // true.
                            if (!startedOnModule) {
                                if ((Boolean) playout.stage9.call()) {
                                    return;
                                }
                                playout.startEncoder(channel, codec, true);
                            }
                        }
                        // The event handler is told about the outgoing call with 0 standing in for
                        // a missing DMR id or talkgroup, unlike the PTT press, which builds no
                        // call in that case.
                        Credentials identity = playout.stage1.controller.credentials;
                        RadioEventHandler observer = playout.stage8.controller.eventHandler;
                        if (observer != null) {
                            Integer talkgroupId;
                            observer.onReceiveStart(new CallInfo(identity != null ? identity.dmrId : 0,
                                    (talkgroupId = playout.stage2.controller.primaryTalkgroup) != null ? talkgroupId.intValue() : 0,
                                    ((Boolean) playout.stage3.call()).booleanValue() ? ContactType.PRIVATE : ContactType.GROUP,
                                    null, false, 24));
                        }
                        // A TX action queued before TX became active is cleared first and then
                        // run, so it runs once.
                        PendingTxAction pendingAction = playout.pendingTxAction;
                        if (pendingAction != null) {
                            playout.pendingTxAction = null;
                            playout.runTxAction(pendingAction);
                            return;
                        }
                    }
                }
            } else if (event instanceof TxStoppedEvent) {
                // Accepted from either TX state, so a release before TX fully started also returns
                // to IDLE and stops TX.
                if (current == ConnectionState3.TX_ACTIVE || current == ConnectionState3.TX_STARTING) {
                    this.state = ConnectionState3.IDLE;
                    this.controller.onConnectionState(this.state);
                    this.controller.playoutController.stopTx();
                    return;
                }
            } else if (event instanceof RxStartEvent) {
                // Only from ordinal 3; every other state ignores an RX start, including the
                // transmit states.
                if (current.ordinal() == 3) {
                    this.state = ConnectionState3.RX_STARTING;
                    this.controller.onConnectionState(this.state);
                    Controller controller = this.controller;
                    CallInfo call = ((RxStartEvent) event).call;
                    PlayoutController playout = controller.playoutController;
                    // Per-call RX bookkeeping is reset and the caller name resolved before the
                    // decode path is chosen.
                    playout.rxFrameSeen = false;
                    playout.rxCall = call;
                    playout.rxCallerName = (String) playout.callerNames.resolve(call);
                    playout.rxEncrypted = call.encrypted;
                    ChannelCodec channel = playout.stage4.controller.channel;
                    if (channel != null) {
                        Buffer codec = channel.rxCodec();
                        int frameSize = channel.frameSize();
                        AmbeSessionController module;
                        if ((Boolean) playout.stage5.call()) {
                            module = null;
                        } else {
                            module = playout.stage6.controller.ambeSession;
                        }
                        DecodePath path;
                        // Module decode is chosen when stage5 is false, an ambeSession exists and
                        // it reports the RX codec active; otherwise decoding is done in software.
                        if (module != null && module.isActiveV1(codec)) {
                            path = DecodePath.MODULE;
                        } else {
                            path = DecodePath.SOFTWARE;
                        }
                        boolean viaModule = path == DecodePath.MODULE;
                        // The module path needs at least 27-byte frames.
                        if (viaModule && frameSize < 27) {
                            // For example, a 9-byte frame size on the module path gets a fresh
                            // 27-byte buffer with fill 0, and frameSize becomes 27. Every other
                            // case clears the buffer.
                            playout.bufferData = new byte[27];
                            playout.bufferFill = 0;
                            frameSize = 27;
                        } else {
                            playout.bufferData = null;
                            playout.bufferFill = 0;
                        }
                        // On the module path the frame is the shared V1_FRAME for the V1 codec and
                        // a new frameSize array otherwise; the software path passes null.
                        byte[] frame = viaModule ? codec == Buffer.V1 ? PlayoutController.V1_FRAME : new byte[frameSize] : null;
                        DecoderSettings settings = DecoderDefaults.CONFIG;
                        // Frames are 9 bytes each; a payload may carry several.
                        int framesPerPacket = frameSize > 9 && frameSize % 9 == 0 ? frameSize / 9 : 1;
                        // The duration covers every frame in a payload: frameSize 27 gives 27 / 9
                        // = 3 frames, so 3 × frameDuration. Sizes of 9, or ones not divisible by 9
                        // such as 20, count as a single frame.
                        int durationMs = codec.frameDuration() * framesPerPacket;
                        // Initial and maximum buffer depth come from the chosen decode path.
                        PendingCall stream = new PendingCall(frameSize, frame, path.initialDepth, durationMs, path.maxDepth);
                        // A new RX generation is started, then the stream and a decoder bound to
                        // it are installed on the playout controller.
                        playout.sessions.rxGeneration++;
                        playout.rxViaModule = viaModule;
                        playout.session = stream;
                        playout.decoder = new AudioDecoder(stream);
                        playout.streamStarting = false;
                        playout.lastRxCall = call;
                        PlaybackMonitor monitor = playout.playbackMonitor;
                        if (monitor != null) {
                            monitor.paused = true;
                        }
                        RadioEventHandler observer = playout.stage8.controller.eventHandler;
                        if (observer != null) {
                            observer.onReceiveStart(call);
                        }
                    }
                    // The 1 s watchdog is armed even when no channel is set, so RX_STARTING can
                    // still time out.
                    cancelRxTimeout();
                    TimeoutTask task = new TimeoutTask(this, (byte) 2);
                    this.handler.postDelayed(task, 1000L);
                    this.rxTimeout = task;
                    return;
                }
            } else if (event instanceof RxStartedEvent) {
                // Only from RX_STARTING: the watchdog is cancelled and RX_ACTIVE entered, and
                // decoding starts only if both a stream and a channel exist.
                if (current == ConnectionState3.RX_STARTING) {
                    cancelRxTimeout();
                    this.state = ConnectionState3.RX_ACTIVE;
                    this.controller.onConnectionState(this.state);
                    PlayoutController playout = this.controller.playoutController;
                    PendingCall stream = playout.session;
                    if (stream != null) {
                        CallInfo call = playout.rxCall;
                        ChannelCodec channel = playout.stage4.controller.channel;
                        if (channel != null) {
                            Buffer codec = channel.rxCodec();
                            boolean viaModule = playout.rxViaModule;
                            AmbeSessionController module;
                            if ((Boolean) playout.stage5.call()) {
                                module = null;
                            } else {
                                module = playout.stage6.controller.ambeSession;
                            }
                            // The module is used only if RX start chose the module path and the
                            // module still exists and accepts the codec. The earlier choice can
                            // fall back to software here but never switches a software start onto
                            // the module.
                            if (!viaModule || module == null || !module.isActiveV1(codec)) {
                                module = null;
                            }
                            if (module != null) {
                                playout.session = stream;
                                // The module decode task goes to reportWorkerFailure, skipping the
                                // audio focus request and decoder cache below.
                                playout.reportWorkerFailure(new ModuleRxTask(playout, stream, module, channel, call));
                                return;
                            }
                            // Audio focus is requested once, when enabled and not already held,
                            // with focus gain type 1 and media usage; hasFocus is set only when
                            // the result equals AUDIOFOCUS_REQUEST_GRANTED.
                            if (playout.enabled && !playout.hasFocus) {
                                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(1).setContentType(1)
                                        .build();
                                AudioFocusRequest request = new AudioFocusRequest.Builder(1)
                                        .setAudioAttributes(attributes).setWillPauseWhenDucked(false)
                                        .setOnAudioFocusChangeListener(new FocusChangeListener(playout)).build();
                                playout.hasFocus = ((AudioManager) playout.audioManagerLazy.getValue())
                                        .requestAudioFocus(request) == 1;
                                playout.focusRequest = request;
                            }
                            playout.session = stream;
                            GainKey[] decoders = playout.workerSlots;
                            // A null or blank stage10 value counts as no option.
                            String rawOption = (String) playout.stage10.call();
                            String option = null;
                            if (rawOption != null && !TextUtils2.isBlank(rawOption)) {
                                option = rawOption;
                            }
                            // Reuse the cached decoder for this codec unless its option changed.
                            GainKey decoder = decoders[codec.ordinal()];
                            // The cache holds one slot per codec ordinal. A slot is rebuilt when
                            // it is empty or its stored network option differs from the current
                            // one according to safeEquals.
                            if (decoder == null || !RadioHelpers.safeEquals(decoder.network, option)) {
                                decoder = new GainKey(codec, option);
                                decoders[codec.ordinal()] = decoder;
                            }
                            String callerName = playout.rxCallerName;
                            boolean encrypted = playout.rxEncrypted;
                            playout.reportWorkerFailure(new RxSessionTask(playout, stream, codec, decoder, callerName, false, call));
                            return;
                        }
                    }
                }
            } else if (event instanceof RxStopEvent) {
                // Accepted from either RX state: the watchdog is cancelled and the playout session
                // ended, without the DISCONNECT stop event that applyStateTransition sends.
                if (current == ConnectionState3.RX_ACTIVE || current == ConnectionState3.RX_STARTING) {
                    cancelRxTimeout();
                    this.state = ConnectionState3.IDLE;
                    this.controller.onConnectionState(this.state);
                    this.controller.endPlayoutSession();
                    return;
                }
            } else {
                // Applies in every state, including DISCONNECTED: all deadlines are cancelled and
                // the session is stopped with false, without calling applyStateTransition.
                if (event instanceof DisconnectEvent) {
                    cancelAuthTimeout();
                    cancelSubscribeTimeout();
                    cancelRxTimeout();
                    this.state = ConnectionState3.DISCONNECTED;
                    this.controller.onConnectionState(this.state);
                    this.controller.stopSession(false);
                    return;
                }
                // From any state but DISCONNECTED: the old state is torn down, AUTHENTICATING
                // re-entered and a reconnect started. No auth deadline is armed here; only
                // ConnectEvent and AuthRefreshEvent arm one.
                if (event instanceof RetryEvent) {
                    if (current != ConnectionState3.DISCONNECTED) {
                        applyStateTransition(current);
                        this.state = ConnectionState3.AUTHENTICATING;
                        this.controller.onConnectionState(this.state);
                        this.controller.connector.connect();
                        return;
                    }
                } else if (event instanceof ResetEvent) {
                    // Tears down like Retry but does not reconnect. If the machine is already
                    // AUTHENTICATING, the state is kept and no notification is sent, although
                    // applyStateTransition has still cancelled the auth deadline.
                    if (current != ConnectionState3.DISCONNECTED) {
                        applyStateTransition(current);
                        ConnectionState3 authenticating = ConnectionState3.AUTHENTICATING;
                        if (current != authenticating) {
                            this.state = authenticating;
                            this.controller.onConnectionState(this.state);
                            return;
                        }
                    }
                } else {
                    // Any event type not handled above reaches Errors.unreachable.
                    if (!(event instanceof AuthRefreshEvent)) {
                        Errors.unreachable();
                        return;
                    }
                    // Restarts the 15 s auth deadline only while AUTHENTICATING, with no state
                    // change or notification.
                    if (current == ConnectionState3.AUTHENTICATING) {
                        cancelAuthTimeout();
                        TimeoutTask task = new TimeoutTask(this, (byte) 3);
                        this.handler.postDelayed(task, 15000L);
                        this.authTimeout = task;
                        return;
                    }
                }
            }
        }
    }

    /** Runs [runnable] on the worker thread, or inline if it cannot be posted. */
    public final void runOnWorker(Runnable runnable) {
        // Handler.post returns false when the looper is exiting, so the runnable then runs on the
        // caller's thread instead.
        if (!handler.post(runnable)) {
            runnable.run();
        }
    }

    /** Queues [event] for [handleEvent] on the worker thread. */
    public final void post(BaseCallAction event) {
        // The post result is ignored, so an event posted after the looper has quit does not run.
        EventTask task = new EventTask(this, event, (byte) 10);
        this.handler.post(task);
    }
}
