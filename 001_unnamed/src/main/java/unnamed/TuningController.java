/*
 * Three constructors give the untyped fields three unrelated roles: automatic FM tuning (the
 * first), satellite repository refreshes (the second), and a queue of prompts shown one at a time
 * (the third). Each method casts the fields for exactly one of these roles, so it works only on an
 * instance built by the matching constructor; a mismatch can end in a ClassCastException. In the
 * tuning role, advanceState, checkSettled and resolveFmAction move state through AutoTuneState
 * values, and pendingBand and lastBand hold bands. In the other roles the same fields hold a
 * refresh time, a cached repository, or the prompt that is showing.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class TuningController {
    public final Object bandSource;
    public Object state;
    public Object lastBand;
    public Object pendingBand;
    public final Object busySource;
    public final Object executor;
    public final Object tuneCheck;
    public final Object fmCheck;
    public final Object promptQueue;

    /**
     * Tuning role: bandSource reports the current RadioMode2, busySource and executor are the two
     * busy flags, and tuneCheck tunes a band and returns success. fmCheck gates tuneCheck, and
     * promptQueue receives the band when that gate is false.
     */
    public TuningController(RadioStateSupplier bandSource, RadioStateSupplier busySource, RadioStateSupplier executor,
            Transform tuneCheck, RadioStateSupplier fmCheck, Transform promptQueue) {
        this.bandSource = bandSource;
        this.busySource = busySource;
        this.executor = executor;
        this.tuneCheck = tuneCheck;
        this.fmCheck = fmCheck;
        this.promptQueue = promptQueue;
        this.state = AutoTuneState.OFF;
    }

    /**
     * Satellite role: bandSource is the app, busySource supplies the API loader, and tuneCheck and
     * fmCheck are app queries used as Boolean tasks. promptQueue is the clock, and state stays
     * null until getSession caches a repository.
     */
    public TuningController(RadioApp app, CommunityStore store, ExecutorService executor) {
        RadioAppQuery refreshEnabled = new RadioAppQuery(app, (byte) 14);
        RadioAppQuery repositoryFlag = new RadioAppQuery(app, (byte) 15);
        CurrentTimeSource clock = CurrentTimeSource.INSTANCE;
        this.bandSource = app;
        this.busySource = store;
        this.executor = executor;
        this.tuneCheck = refreshEnabled;
        this.fmCheck = repositoryFlag;
        this.promptQueue = clock;
    }

    /**
     * Prompt role: bandSource blocks showing, busySource must be true, executor allows OPTIONAL
     * prompts, and fmCheck suppresses showing. tuneCheck schedules deferred prompts, promptQueue
     * is the waiting list, and state is null while no prompt is showing.
     */
    public TuningController(ActivityCondition blocked, ActivityCondition ready, ActivityCondition optionalAllowed,
            Transform scheduler, ActivityCondition suppressed) {
        this.bandSource = blocked;
        this.busySource = ready;
        this.executor = optionalAllowed;
        this.tuneCheck = scheduler;
        this.fmCheck = suppressed;
        this.promptQueue = new ArrayList<>();
    }

    public FmResumeAction resolveFmAction() {
        // The state and the saved band are read, then reset to OFF and null before any decision,
        // so each call consumes them.
        AutoTuneState radioState = (AutoTuneState) this.state;
        RadioMode2 mode = (RadioMode2) this.lastBand;
        this.state = AutoTuneState.OFF;
        this.lastBand = null;
        FmResumeAction syncNextPeek = FmResumeAction.NONE;
        // Only states other than OFF and WAITING act. Outside FM nothing happens. In FM with no
        // saved band, the channel is resent. Otherwise the saved band is held and tuned when both
        // busy flags are clear, either now or on a later flushPendingTune.
        if (radioState != AutoTuneState.OFF && radioState != AutoTuneState.WAITING) {
            if (((RadioStateSupplier) this.bandSource).call() != RadioMode2.FM) {
                return syncNextPeek;
            }
            if (mode == null) {
                return FmResumeAction.RESEND_FM_CHANNEL;
            }
            this.pendingBand = mode;
            flushPendingTune();
        }
        return syncNextPeek;
    }

    /**
     * Queues a prompt, or replaces the display of a queued one with the same name,
     * unless that prompt is the one showing now.
     */
    public void addPrompt(String name, Requirement requirement, ResultCallback4 display) {
        ArrayList queue = (ArrayList) this.promptQueue;
        TaggedHolder shown = (TaggedHolder) this.state;
        Object found = null;
        if (name.equals(shown != null ? (String) shown.payload : null)) {
            return;
        }
        int size = queue.size();
        int index = 0;
        while (index < size) {
            Object candidate = queue.get(index);
            index++;
            if (((NamedRef) candidate).name.equals(name)) {
                found = candidate;
                break;
            }
        }
        NamedRef existing = (NamedRef) found;
        if (existing != null) {
            existing.state = display;
        } else {
            queue.add(new NamedRef(name, requirement, display));
        }
        showNextPrompt(false);
    }

    public boolean checkSettled() {
        // A held band is retried first, then the state's ordinal decides. Ordinal 1 tries to start
        // settling. Ordinal 2 becomes TUNED and returns true once the radio is in FM and the
        // executor flag is false.
        flushPendingTune();
        switch (((AutoTuneState) this.state).ordinal()) {
            case 0:
                break;
            case 1:
                tryStartSettle();
                break;
            case 2:
                if (((RadioStateSupplier) this.bandSource).call() == RadioMode2.FM
                        && !((Boolean) ((RadioStateSupplier) this.executor).call()).booleanValue()) {
                    this.state = AutoTuneState.TUNED;
                    return true;
                }
                break;
            case 3:
                break;
            default:
                Errors.unreachable();
                return false;
        }
        return false;
    }

    /**
     * Runs the callback without refreshing when the last refresh started less
     * than 12 hours ago.
     */
    public void maybeRefresh(ObserverLocation location, Task callback) {
        // pendingBand holds the clock time at which the last refresh started. A null value, or a
        // gap of 43,200,000 or more, triggers a refresh; for example, a last start at 1,000 and a
        // current time of 43,201,000.
        Long l = (Long) this.pendingBand;
        if (l == null || ((Number) ((Task) this.promptQueue).call()).longValue() - l.longValue() >= 43200000L) {
            refresh(location, callback);
        } else {
            callback.call();
        }
    }

    /**
     * Starts a refresh on the executor when refreshing is enabled and a repository
     * is available; otherwise runs the callback at once.
     */
    public void refresh(ObserverLocation location, Task callback) {
        // getSession is consulted only when a location is given and the refresh query returns
        // true.
        SatelliteRepository repository = location != null && ((Boolean) ((Task) this.tuneCheck).call()).booleanValue()
                ? getSession() : null;
        if (location == null || repository == null) {
            callback.call();
        } else {
            // The start time is recorded before the task is queued, so a maybeRefresh call that
            // arrives while the task runs sees the new time.
            this.pendingBand = (Long) ((Task) this.promptQueue).call();
            SatelliteDatabase database = SatelliteDatabase.Companion.getDatabase((RadioApp) this.bandSource);
            ((ExecutorService) this.executor).execute(new BackgroundTask3(this, repository, database, location.toGeoPoint(), callback, (byte) 6));
        }
    }

    public void dispatch(int code, ObserverLocation location) {
        // This uses the same gate as refresh but takes no callback. When refreshing is disabled or
        // there is no loader, nothing happens.
        if (location != null && ((Boolean) ((Task) this.tuneCheck).call()).booleanValue()) {
            SatelliteRepository repository = getSession();
            if (repository != null) ((ExecutorService) this.executor).execute(new RepositoryUpdateTask(this, repository, SatelliteDatabase.Companion.getDatabase((RadioApp) this.bandSource), code, location));
        }
    }

    /**
     * Tunes the held band once neither busy flag is set.
     */
    public void flushPendingTune() {
        // pendingBand is cleared before tuneTo, so a held band is attempted once, whatever tuneTo
        // returns.
        RadioMode2 held = (RadioMode2) this.pendingBand;
        if (held != null && !((Boolean) ((RadioStateSupplier) this.busySource).call()).booleanValue() && !((Boolean) ((RadioStateSupplier) this.executor).call()).booleanValue()) {
            this.pendingBand = null;
            tuneTo(held);
        }
    }

    /**
     * Shows the queued prompt with the lowest requirement ordinal when no prompt is
     * showing and the conditions allow it; optional prompts count only when allowed.
     * A prompt whose requirement defers it is shown at once only when forced,
     * otherwise it is scheduled through the callback.
     */
    public void showNextPrompt(boolean force) {
        ArrayList queue = (ArrayList) this.promptQueue;
        // Nothing is shown while a prompt is already showing, while the blocking condition holds,
        // while the ready condition is false, or while showing is suppressed.
        if (this.state != null) return;
        if (((Boolean) ((ActivityCondition) this.bandSource).call()).booleanValue()) return;
        if (!((Boolean) ((ActivityCondition) this.busySource).call()).booleanValue()) return;
        if (((Boolean) ((ActivityCondition) this.fmCheck).call()).booleanValue()) return;

        boolean booleanValue = ((Boolean) ((ActivityCondition) this.executor).call()).booleanValue();
        ArrayList list = new ArrayList();
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            NamedRef candidatePrompt = (NamedRef) candidate;
            // OPTIONAL prompts are skipped unless the executor condition allows them.
            if (candidatePrompt.type != Requirement.OPTIONAL || booleanValue) {
                list.add(candidate);
            }
        }
        iterator = list.iterator();
        Object next;
        if (!iterator.hasNext()) {
            next = null;
        } else {
            next = iterator.next();
            if (iterator.hasNext()) {
                int ordinal = ((NamedRef) next).type.ordinal();
                do {
                    Object other = iterator.next();
                    int otherOrdinal = ((NamedRef) other).type.ordinal();
                    // The strict comparison keeps the earliest queued prompt among prompts with
                    // equal ordinals.
                    if (ordinal > otherOrdinal) {
                        next = other;
                        ordinal = otherOrdinal;
                    }
                } while (iterator.hasNext());
            }
        }
        NamedRef prompt = (NamedRef) next;
        if (prompt == null) return;
        String name = prompt.name;
        if (prompt.type.deferred && !force) {
            // Only one deferred scheduling can be pending at a time, and the marker identifies it.
            if (this.pendingBand != null) return;
            Object marker = new Object();
            this.pendingBand = marker;
            Object handle = ((Transform) this.tuneCheck).apply(new CallerSheetAction(this, marker, (byte) 12));
            // If pendingBand no longer holds this marker after apply returns, the handle is
            // dropped.
            if (this.pendingBand != marker) return;
            this.lastBand = handle;
            return;
        }
        // The prompt leaves the queue, and state records it by name before its display callback
        // runs, so addPrompt ignores repeats of the prompt that is showing.
        queue.remove(prompt);
        TaggedHolder shown = (TaggedHolder) (this.state = new TaggedHolder(name, new Object(), (byte) 0));
        CallerSheetAction callerSheetAction = new CallerSheetAction(this, shown, (byte) 11);
        try {
            prompt.state.onResult(callerSheetAction);
        } catch (RuntimeException runtimeException) {
            String message = runtimeException.getMessage();
            Logger.log('W', "UR-UI", "Prompt %s failed to show: %s",
                    new Object[]{name, message == null ? runtimeException.getClass().getSimpleName() : message});
            // A display failure is logged with the exception message, or with the class name when
            // the message is null, and then the action is invoked directly.
            callerSheetAction.call();
        }
    }

    /**
     * Tunes only while neither busy flag is set.
     */
    public boolean tuneIfIdle(RadioMode2 mode) {
        RadioMode2 target = mode;
        // If either busy flag is true, this returns false without tuning.
        if (((Boolean) ((RadioStateSupplier) this.busySource).call()).booleanValue() || ((Boolean) ((RadioStateSupplier) this.executor).call()).booleanValue()) {
            return false;
        }
        boolean tuned = tuneTo(target);
        return tuned;
    }

    /**
     * Outside FM there is nothing to tune. In FM the handler tunes while the FM
     * check holds; otherwise the band is handed to the setting.
     */
    public boolean tuneTo(RadioMode2 mode) {
        if (((RadioStateSupplier) this.bandSource).call() != RadioMode2.FM) return true;
        if (!((Boolean) ((RadioStateSupplier) this.fmCheck).call()).booleanValue()) {
            Transform settingGetter = (Transform) this.promptQueue;
            settingGetter.apply(mode);
            return true;
        }
        boolean tuned = ((Boolean) ((Transform) this.tuneCheck).apply(mode)).booleanValue();
        return tuned;
    }

    public TransmitAction advanceState() {
        RadioStateSupplier radioStateSupplier = (RadioStateSupplier) this.bandSource;
        boolean settled = false;
        switch (((AutoTuneState) this.state).ordinal()) {
            case 0:
                // Ordinal 0: in FM, the held pendingBand becomes lastBand and the state becomes
                // TUNED. Otherwise the current band is remembered, the state becomes WAITING, and
                // settling is tried.
                RadioMode2 mode = (RadioMode2) radioStateSupplier.call();
                this.lastBand = mode == RadioMode2.FM ? (RadioMode2) this.pendingBand : mode;
                this.pendingBand = null;
                if (mode == RadioMode2.FM) {
                    this.state = AutoTuneState.TUNED;
                } else {
                    this.state = AutoTuneState.WAITING;
                    settled = tryStartSettle();
                }
                break;
            case 1:
                // Ordinal 1 resets to OFF and returns END when the current band is neither FM nor
                // lastBand; otherwise settling is tried.
                RadioMode2 observedBand = (RadioMode2) radioStateSupplier.call();
                if (observedBand != RadioMode2.FM && observedBand != (RadioMode2) this.lastBand) {
                    this.state = AutoTuneState.OFF;
                    this.lastBand = null;
                    return TransmitAction.END;
                }
                settled = tryStartSettle();
                break;
            case 2:
            case 3:
                break;
            default:
                Errors.unreachable();
                return null;
        }
        AutoTuneState state = (AutoTuneState) this.state;
        TransmitAction keep = TransmitAction.KEEP;
        // After the switch, WAITING or a settle that just started returns KEEP, and being outside
        // FM returns END. In FM, a clear executor flag gives TUNED and SEND, while a set flag
        // gives SETTLING and KEEP. For example, ordinal 0 in FM with the flag clear returns SEND.
        if (state == AutoTuneState.WAITING || settled) {
            return keep;
        }
        if (radioStateSupplier.call() != RadioMode2.FM) {
            return TransmitAction.END;
        }
        boolean stillBusy = ((Boolean) ((RadioStateSupplier) this.executor).call()).booleanValue();
        if (!stillBusy) {
            this.state = AutoTuneState.TUNED;
            return TransmitAction.SEND;
        }
        this.state = AutoTuneState.SETTLING;
        return keep;
    }

    public SatelliteRepository getSession() {
        RadioApiClient loader = (RadioApiClient) ((CommunityStore) this.busySource).call();
        if (loader == null) return null;
        SatelliteRepository current = (SatelliteRepository) this.state;
        // The cached repository is reused only while the loader is the same instance; a new loader
        // builds and caches a fresh repository.
        if (current != null && loader == (RadioApiClient) this.lastBand) return current;
        SatelliteRepository sessionS = new SatelliteRepository(SatelliteDatabase.Companion.getDatabase((RadioApp) this.bandSource),
                loader, (Boolean) ((Task) this.fmCheck).call(), (ExecutorService) this.executor);
        this.state = sessionS;
        this.lastBand = loader;
        return sessionS;
    }

    public boolean tryStartSettle() {
        RadioStateSupplier supplier = (RadioStateSupplier) this.bandSource;
        // In FM this only marks SETTLING and returns false, without tuning.
        if (supplier.call() == RadioMode2.FM) {
            this.state = AutoTuneState.SETTLING;
            return false;
        }
        RadioMode2 mode = (RadioMode2) supplier.call();
        // Outside FM, the band must equal lastBand, both busy flags must be false, and tuneCheck
        // must accept FM. Only then does the state become SETTLING and the method return true.
        if (mode != RadioMode2.FM && mode != (RadioMode2) this.lastBand) return false;
        if (((Boolean) ((RadioStateSupplier) this.busySource).call()).booleanValue()) return false;
        if (((Boolean) ((RadioStateSupplier) this.executor).call()).booleanValue()) return false;
        boolean tuned = ((Boolean) ((Transform) this.tuneCheck).apply(RadioMode2.FM)).booleanValue();
        if (!tuned) return false;
        this.state = AutoTuneState.SETTLING;
        return true;
    }
}
