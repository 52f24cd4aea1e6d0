/*
 * Forwards a launch to RadioActivity, copying launch extras from the incoming intent through
 * RadioHelpers.forwardLaunchExtras, and then finishes at once so that it shows no screen of its
 * own.
 */
package com.tordavio.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import unnamed.IntentExtrasCleaner;
import unnamed.RadioHelpers;

public final class ShortcutActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        List list = IntentExtrasCleaner.FRIEND_EXTRA_KEYS;
        Intent intent1 = getIntent();
        intent1.getClass();
        Intent launch = new Intent(this, RadioActivity.class);
        RadioHelpers.forwardLaunchExtras(intent1, launch);
        startActivity(launch);
        finish();
    }
}
