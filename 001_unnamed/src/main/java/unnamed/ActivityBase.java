/*
 * Drives a holder of Fragment2 instances from the activity's lifecycle. Each lifecycle callback
 * calls super first and then moves the holder to the matching LifecycleState; pause, stop and
 * destroy step it back down the way start and resume stepped it up. The holder's state is written
 * into the saved-state registry under one key and read back in onCreate.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Base of the app's activities: an androidx ComponentActivity that hosts {@link Fragment2}s
 * through its {@link SavedStateHolder} and keeps them in step with its own lifecycle.
 */
public class ActivityBase extends ComponentActivity {
    private static final String FRAGMENTS_KEY = "android:support:fragments";

    public final SavedStateHolder controller;

    public ActivityBase() {
        this.controller = new SavedStateHolder(this, null);
        // Registered in the constructor so the provider is in place before the activity first
        // saves; whenever it saves, the registry asks the holder for its bundle.
        getSavedStateRegistry().registerSavedStateProvider(FRAGMENTS_KEY, this.controller::toBundle);
    }

    public final SavedStateHolder fragmentManager() {
        return this.controller;
    }

    /** Registers, before the activity is created, a launcher whose result goes to callback. */
    public final <I, O> ActivityResultLauncher<I> registerLauncher(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return registerForActivityResult(contract, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore comes before the move to CREATED so the restored fragments are the ones that
            // get created; consumeRestoredStateForKey hands the bundle out once and then drops it.
            this.controller.restore(getSavedStateRegistry().consumeRestoredStateForKey(FRAGMENTS_KEY));
        }
        this.controller.moveToState(LifecycleState.CREATED);
    }

    @Override
    protected void onStart() {
        this.controller.noteStateNotSaved();
        super.onStart();
        // Queued transactions are applied first so the fragments they add move to STARTED along
        // with the rest; onPostResume does the same before RESUMED.
        this.controller.executePendingTransactions();
        this.controller.moveToState(LifecycleState.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        this.controller.executePendingTransactions();
        this.controller.moveToState(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.controller.moveToState(LifecycleState.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.controller.moveToState(LifecycleState.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.controller.moveToState(LifecycleState.DESTROYED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        this.controller.noteStateNotSaved();
        super.onConfigurationChanged(newConfig);
        this.controller.dispatchConfigurationChanged(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.controller.noteStateNotSaved();
        super.onNewIntent(intent);
    }
}
