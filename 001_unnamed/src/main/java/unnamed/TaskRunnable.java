/*
 * Packs one deferred action per kind code, with up to three untyped arguments, and runs it in call
 * by casting them back to the types that kind expects. The kinds cover push-to-talk dispatch,
 * one-shot controller completion, finishing a radio-ID import, closing a UDP session, opening a
 * portal link, copying a grid locator, server lookup and refresh, diagnostic uploads, satellite
 * track display, update prompts and install, reconnection and receive playout. Kind 6 returns its
 * lookup result or null. The other kinds return RadioUtils2.UNIT, or null after
 * Errors.unreachable. Arguments of the wrong type for the chosen kind fail with
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.TermsConsentActivity;
import com.tordavio.radio.data.diag.ReportUploadJobService;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

public final class TaskRunnable implements Task {
    /**
     * Selects the branch in call, and any value outside 0 to 14 takes the default playout branch.
     */
    public final byte kind;
    public final Object payload;
    public final Object target;
    public final Object extra;

    /**
     * Arguments land in target, payload and extra, in that order.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override // unnamed.Task
    public final Object call() {
        int i;
        switch (this.kind) {
            case 0:
                NamedType namedType = (NamedType) this.target;
                PttController pttController = (PttController) this.payload;
                String str = (String) this.extra;
                // Press passes the label in extra, and release takes no argument. An auxiliary
                // failure only dereferences its name. An unrecognized event is ignored, and any
                // other event type is unreachable. A null controller skips the action but still
                // returns UNIT.
                if (namedType.equals(PttEvent.PTT_PRESS)) {
                    if (pttController != null) {
                        pttController.press(str);
                    }
                } else if (namedType.equals(PttEvent.PTT_RELEASE)) {
                    if (pttController != null) {
                        pttController.release();
                    }
                } else if (namedType instanceof AuxiliaryFailure) {
                    if (pttController != null) {
                        ((AuxiliaryFailure) namedType).name.getClass();
                    }
                } else if (!namedType.equals(PttEvent.UNRECOGNIZED)) {
                    Errors.unreachable();
                    return null;
                }
                return RadioUtils2.UNIT;
            case 1:
                TextDirectionHelper textDirectionHelper = (TextDirectionHelper) this.target;
                AppController appController = (AppController) this.payload;
                ValueSpec valueSpec = (ValueSpec) this.extra;
                // defaultRtl acts as a run-once flag, so a second call on the same helper does
                // nothing.
                if (!textDirectionHelper.defaultRtl) {
                    textDirectionHelper.defaultRtl = true;
                    // When this helper is the controller's current item, the slot is cleared
                    // before the callback runs. dispatchNext then follows it, and it runs only in
                    // that case.
                    if (((TextDirectionHelper) appController.fourth) == textDirectionHelper) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if (i != 0) {
                        appController.fourth = null;
                    }
                    valueSpec.second.call();
                    if (i != 0) {
                        appController.dispatchNext();
                    }
                }
                return RadioUtils2.UNIT;
            case 2:
                RadioIdImportState radioIdImportState = (RadioIdImportState) this.target;
                ImportAction importAction = (ImportAction) this.payload;
                IntHolder intHolder = (IntHolder) this.extra;
                // Pending work is flushed before any SQL, so the statements below see every
                // buffered row.
                radioIdImportState.flush();
                ImportDatabase importDatabase = radioIdImportState.database;
                SQLiteDatabase sQLiteDatabase = importDatabase.db;
                // Ordinal 0 replaces the whole table with radioid_new. Ordinal 1 does nothing
                // beyond the flush. Ordinal 2 deletes the removed ids and can merge radioid_new
                // in. Any other ordinal is unreachable.
                int ordinal = importAction.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            Iterator it = radioIdImportState.removedIds.iterator();
                            while (it.hasNext()) {
                                long longValue = ((Number) it.next()).longValue();
                                SQLiteStatement sQLiteStatement = importDatabase.deleteStatement;
                                // The delete statement is compiled once, cached on the database
                                // object, and rebound for each id.
                                if (sQLiteStatement == null) {
                                    sQLiteStatement = importDatabase.db.compileStatement("DELETE FROM radioid WHERE id = ?");
                                    importDatabase.deleteStatement = sQLiteStatement;
                                }
                                sQLiteStatement.clearBindings();
                                sQLiteStatement.bindLong(1, longValue);
                                sQLiteStatement.executeUpdateDelete();
                            }
                            // Reports the size of the removed-id set, not the row counts returned
                            // by executeUpdateDelete.
                            intHolder.value = radioIdImportState.removedIds.size();
                            if (radioIdImportState.mergeNewTable) {
                                importDatabase.prepareSchemaChange();
                                // INSERT OR REPLACE overwrites existing rows that share an id with
                                // radioid_new and adds the rest.
                                sQLiteDatabase.execSQL("INSERT OR REPLACE INTO radioid (id, callsign, name, city, state, country) SELECT id, callsign, name, city, state, country FROM radioid_new");
                                sQLiteDatabase.execSQL("DROP TABLE radioid_new");
                            }
                        } else {
                            Errors.unreachable();
                            return null;
                        }
                    }
                } else {
                    importDatabase.prepareSchemaChange();
                    sQLiteDatabase.execSQL("DROP TABLE radioid");
                    sQLiteDatabase.execSQL("ALTER TABLE radioid_new RENAME TO radioid");
                    // Dropping the old table also dropped its indexes, so the case-insensitive
                    // callsign index is rebuilt on the renamed table.
                    sQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_radioid_callsign ON radioid(callsign COLLATE NOCASE)");
                }
                return RadioUtils2.UNIT;
            case 3:
                ReconnectingUdpClient reconnectingUdpClient = (ReconnectingUdpClient) this.target;
                SessionHandler sessionHandler = (SessionHandler) this.payload;
                PendingPacedSend pendingRequest2 = (PendingPacedSend) this.extra;
                // Disconnects only if this handler is still the client's current sender, so a
                // newer session is left alone.
                if (reconnectingUdpClient.packetSender == sessionHandler) {
                    reconnectingUdpClient.disconnect();
                }
                // The latch is released in either case, so any thread waiting on this request can
                // proceed.
                pendingRequest2.latch.countDown();
                AtomicReference atomicReference = reconnectingUdpClient.pendingSession;
                // Clears pendingSession only while it still holds this request. The loop stops
                // once the swap succeeds or another request has replaced it.
                do {
                } while (!atomicReference.compareAndSet(pendingRequest2, null) && atomicReference.get() == pendingRequest2);
                return RadioUtils2.UNIT;
            case 4:
                RadioActivity radioActivity = (RadioActivity) this.target;
                String str2 = (String) this.extra;
                Transform transform = (Transform) this.payload;
                RadioApp app = AppLocator.getApp(radioActivity);
                RadioApiClient radioApiClient = app.apiClient;
                // Without an API client, the app is not paired, so a warning is logged and a toast
                // is shown instead.
                if (radioApiClient == null) {
                    Logger.log('W', "UR-UI", "Portal link unavailable: not paired");
                    Toast.makeText(radioActivity, R.string.portal_link_unavailable, 0).show();
                } else {
                    FlagHolder2 flagHolder2 = radioActivity.portalLinkBusy;
                    // The busy flag rejects a second request while one is in progress. It is set
                    // here before the background task is queued and is not cleared in this method.
                    if (flagHolder2.flag) {
                        Toast.makeText(radioActivity, R.string.portal_link_resolving, 0).show();
                    } else {
                        flagHolder2.flag = true;
                        app.bgWorker.execute(new DispatchTask(radioApiClient, str2, radioActivity, transform, (byte) 6));
                    }
                }
                return RadioUtils2.UNIT;
            case 5:
                RadioFaceFragment radioFaceFragment = (RadioFaceFragment) this.target;
                Double latitude = (Double) this.payload;
                Double longitude = (Double) this.extra;
                // Converts the coordinates to a Maidenhead grid locator, which becomes the
                // clipboard text.
                String encode = MaidenheadGrid.encode(latitude, longitude);
                Context context = radioFaceFragment.requireContext();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(ClipboardManager.class);
                // If the clipboard service is missing, nothing is copied and no toast appears.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(radioFaceFragment.getString(R.string.repeater_maidenhead), encode));
                    // From API 33 on, the system shows its own clipboard confirmation, so the
                    // toast is only shown on older versions.
                    if (Build.VERSION.SDK_INT < 33) {
                        Toast.makeText(context, radioFaceFragment.getString(R.string.copy_link_done, encode), 0).show();
                    }
                }
                return RadioUtils2.UNIT;
            case 6:
                RadioApp app2 = (RadioApp) this.target;
                String str3 = (String) this.extra;
                ServerInfo server = (ServerInfo) this.payload;
                try {
                    // Any Throwable from the lookup is logged with its message, or its class name
                    // when the message is null, and the result is null.
                    return BaseCallAction.withEndpoint(app2.networkSync.getServers(str3), server.address, server.port);
                } catch (Throwable e2) {
                    String message = e2.getMessage();
                    if (message == null) {
                        message = e2.getClass().getSimpleName();
                    }
                    Logger.log('W', "UR-SYNC", "Server lookup for %s failed: %s", new Object[]{str3, message});
                    return null;
                }
            case 7:
                RadioController radioController = (RadioController) this.target;
                String str5 = (String) this.extra;
                JSONArray jSONArray = (JSONArray) this.payload;
                // Acts only when a session is active and its network key matches the given key,
                // ignoring case.
                NetworkEntry serverSession = BaseCallAction.activeSession(radioController.txExecutor);
                if (serverSession != null) {
                    ServerInfo serverInfo = serverSession.server;
                    String str6 = serverInfo.networkKey;
                    if (str6.equalsIgnoreCase(str5)) {
                        Object obj = null;
                        // Takes the first network entry whose key matches. With no match,
                        // serverInfo stays as it is, and the equality check below skips the
                        // update.
                        Iterator it2 = AppConfig.toNetworkList(jSONArray).iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            if (((NetworkInfo) next).key.equalsIgnoreCase(str6)) {
                                obj = next;
                                break;
                            }
                        }
                        NetworkInfo networkInfo = (NetworkInfo) obj;
                        // Merges the matched entry's subscription type, max RX, subscription delay
                        // and ESSID flag into a copy of the server info.
                        ServerInfo copyWith = networkInfo == null ? serverInfo : ServerInfo.copyWith(serverInfo, null, null, networkInfo.subscriptionType, networkInfo.maxRx, networkInfo.subscriptionDelay, networkInfo.usesEssid, 31);
                        // The listener receives each key/value pair only when the merge changed
                        // something.
                        if (!copyWith.equals(serverInfo)) {
                            Set set = StatusUpdater.trackedStates;
                            for (Pair2 pair2 : (List<Pair2>) ThemeResolver.toPairs(copyWith)) {
                                radioController.callListener.combine((String) pair2.first, (String) pair2.second);
                            }
                        }
                    }
                }
                return RadioUtils2.UNIT;
            case 8:
                RadioUtils2 raDioUtils2 = RadioUtils2.UNIT;
                ReportUploadJobService reportUploadJobService = (ReportUploadJobService) this.target;
                JobParameters jobParameters = (JobParameters) this.payload;
                RadioApp radioApp = (RadioApp) this.extra;
                int i3 = ReportUploadJobService.jobId;
                // Each of the three uploads has its own try, so one failing upload is logged and
                // the others still run.
                try {
                    try {
                        Object obj3 = CrashStore.sendLock;
                        CrashStore.sendPendingCrashReports(radioApp);
                    } catch (Exception e3) {
                        SyncErrorLogger.logSyncFailure("sync_crashes_upload_failed", e3);
                    }
                    try {
                        ConcurrentHashMap concurrentHashMap = ErrorReporter.reports;
                        ErrorReporter.uploadSoftErrors(radioApp);
                    } catch (Exception e4) {
                        SyncErrorLogger.logSyncFailure("sync_soft_errors_upload_failed", e4);
                    }
                    try {
                        int i4 = ReportUploadJobService.jobId;
                        DiagReporter diagReporter = DiagReporter.INSTANCE;
                        diagReporter.flushPending(radioApp);
                    } catch (Exception e5) {
                        SyncErrorLogger.logSyncFailure("sync_diag_upload_failed", e5);
                    }
                    return raDioUtils2;
                } finally {
                    // The job is always finished, even if something escapes, and false tells the
                    // scheduler not to reschedule it.
                    reportUploadJobService.jobFinished(jobParameters, false);
                }
            case 9:
                SatelliteMapFragment satelliteMapFragment = (SatelliteMapFragment) this.target;
                SatellitePass passWindow = (SatellitePass) this.payload;
                List list = (List) this.extra;
                // Clears the pending-request flag and records the pass before the ground track is
                // drawn.
                satelliteMapFragment.passRequested = false;
                satelliteMapFragment.currentPass = passWindow;
                satelliteMapFragment.drawGroundTrack(list);
                return RadioUtils2.UNIT;
            case 10:
                AppController appController2 = (AppController) this.target;
                PendingAppUpdate pendingAppUpdate = (PendingAppUpdate) this.payload;
                RadioApp radioApp2 = (RadioApp) this.extra;
                // Shows a cancelable dialog with the update's version and download URL.
                appController2.getOrCreateDialogHelper().showCancelableDialog(pendingAppUpdate.version, pendingAppUpdate.downloadUrl, new ProbeTask((byte) 12), new RadioAppQuery(radioApp2, (byte) 16));
                return RadioUtils2.UNIT;
            case 11:
                RadioUiHelper radioUiHelper = (RadioUiHelper) this.target;
                RadioApp radioApp3 = (RadioApp) this.payload;
                String str7 = (String) this.extra;
                int defaultValue = TermsConsentActivity.defaultValue;
                // The API client is read as is, and it can be null when the app is not paired.
                RadioApiClient radioApiClient2 = radioApp3.apiClient;
                ((BinaryFunction) radioUiHelper.secondary).combine("terms_accept_pending", str7);
                // The pending-acceptance marker is recorded first, and then acceptTerms runs.
                radioUiHelper.acceptTerms(radioApiClient2, str7);
                return RadioUtils2.UNIT;
            case 12:
                ((UpdateController) this.target).showUpdateDialog((String) this.extra, (String) this.payload);
                return RadioUtils2.UNIT;
            case 13:
                UpdateController updateController = (UpdateController) this.target;
                File file = (File) this.payload;
                String str8 = (String) this.extra;
                Activity activity = (Activity) updateController.host;
                // Does nothing once the activity is no longer alive.
                if (updateController.isActivityAlive()) {
                    try {
                        // Without permission to install packages, the file and URL are remembered
                        // on the controller, and a dialog offers to open settings or cancel.
                        if (!activity.getPackageManager().canRequestPackageInstalls()) {
                            updateController.owner = file;
                            updateController.store = str8;
                            AlertBuilder alertBuilder = new AlertBuilder(activity);
                            AlertParams alertParams = (AlertParams) alertBuilder.target;
                            alertParams.title = activity.getString(R.string.unknown_sources_required_title);
                            alertParams.message = activity.getString(R.string.unknown_sources_required_message);
                            alertBuilder.setPositiveButton(activity.getString(R.string.go_to_settings), new UnknownSourcesClickListener(updateController, str8, (byte) 2));
                            alertBuilder.setNegativeButton(activity.getString(R.string.cancel), new ConfirmDialogClickListener(updateController, (byte) 3));
                            alertParams.onCancelListener = new CancelHandler(updateController, (byte) 2);
                            alertBuilder.show();
                        } else {
                            // The APK is exposed through the app's FileProvider. The VIEW intent
                            // grants read access to the URI and starts in a new task.
                            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            intent.addFlags(1);
                            intent.addFlags(268435456);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e6) {
                        String message2 = e6.getMessage();
                        if (message2 == null) {
                            message2 = e6.getClass().getSimpleName();
                        }
                        Logger.log('W', "UR-UI", "Update install intent failed: %s", new Object[]{message2});
                        SyncErrorLogger.logError("UR-UI", "ui_update_install_failed", message2);
                        updateController.showConfirmDialog(str8);
                    }
                }
                return RadioUtils2.UNIT;
            case 14:
                Controller controller = (Controller) this.target;
                ServerInfo server2 = (ServerInfo) this.payload;
                Credentials credentials = (Credentials) this.extra;
                SessionSource sessionSource = SessionSource.RECONNECT;
                ConnectionAction connectionAction = ConnectionAction.REOPEN;
                // The talkgroup state is captured before connect so the same subscriptions can be
                // restored once it returns.
                Integer num = controller.primaryTalkgroup;
                boolean z = controller.privateSession;
                List list2 = controller.talkgroups;
                controller.connect(server2, credentials, connectionAction);
                // Restores only when connect produced a session and there was either a primary
                // talkgroup or more than one talkgroup.
                if (controller.session != null && (num != null || (list2 != null && list2.size() > 1))) {
                    // Marks the restore as a reconnect in the thread-local, so subscribe reporting
                    // can tell it apart from a user action.
                    controller.sourceOverride.set(sessionSource);
                    // A list of several talkgroups takes precedence over a single primary one.
                    if (list2 != null && list2.size() > 1) {
                        controller.connectTalkgroups(list2);
                    } else if (num != null) {
                        if (z) {
                            controller.connectTalkgroup(num);
                        } else {
                            int intValue = num.intValue();
                            // The override is read and removed in one step so it cannot leak to
                            // later calls on this thread, and it falls back to USER when unset.
                            ThreadLocal threadLocal = controller.sourceOverride;
                            SessionSource sessionSource2 = (SessionSource) threadLocal.get();
                            threadLocal.remove();
                            if (sessionSource2 == null) {
                                sessionSource2 = SessionSource.USER;
                            }
                            // primaryTalkgroup is written under the controller's lock, while
                            // talkgroups is cleared outside it.
                            synchronized (controller.lock) {
                                controller.primaryTalkgroup = num;
                            }
                            controller.talkgroups = null;
                            controller.reportSubscribe(sessionSource2);
                            controller.updater.submit(new DelegatingAction(controller, intValue, (byte) 1), true);
                        }
                    }
                }
                return RadioUtils2.UNIT;
            default:
                PlayoutController playoutController = (PlayoutController) this.target;
                PendingCall pendingCall = (PendingCall) this.payload;
                RadioStateHandler radioStateHandler = (RadioStateHandler) this.extra;
                // When startRx declines the call, the call is marked queued and handed to the
                // worker pool.
                if (!playoutController.startRx(pendingCall, radioStateHandler)) {
                    pendingCall.markQueued();
                    playoutController.workerPool.execute(new BackgroundTask4(playoutController, pendingCall, radioStateHandler, (byte) 22));
                }
                return RadioUtils2.UNIT;
        }
    }

    /**
     * This overload stores its second argument in extra and its third in payload, the reverse of
     * the Object constructor.
     */
    public TaskRunnable(Object obj, String str, Object obj2, byte b) {
        this.kind = b;
        this.target = obj;
        this.extra = str;
        this.payload = obj2;
    }
}
