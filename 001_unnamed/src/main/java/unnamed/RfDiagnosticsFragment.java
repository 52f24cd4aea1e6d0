package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * RF diagnostics of the Runbo module: firmware, hardware and calibration read from the module,
 * and the frequency calibration (tune to 438.5 MHz, enter the measured frequency, send the
 * correction) or its reset. Work runs on one background thread through submitTask; results come
 * back to the views through postTask. generation counts tune-mode toggles so that late results of
 * an earlier mode are dropped by the tasks that carry it.
 */
public final class RfDiagnosticsFragment extends Fragment2 {
    public TuningParams activityHost;
    public RunboRfController radioController;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public boolean active;
    public int generation;

    public TextView titleText;
    public TextView statusText;
    public TextView signalText;
    public TextView tuneButton;
    public LinearLayout logLayout;
    public TextView hintText;
    public TextView infoText;
    public LinearLayout panelView;
    public TextView frequencyText;
    public EditText inputField;
    public TextView actionButton;

    /** A calibration value, or the placeholder when the module gave none (negative). */
    public static String formatCode(String dashes, int value) {
        return value < 0 ? dashes : String.valueOf(value);
    }

    /** The status line: the module's firmware version code, or the placeholder when it gave none. */
    public final String describeCode(int code) {
        return formatCode(getString(2131820830), code);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only a RadioActivity host is asked for its tuning component; the controller is the
        // app's radio session when that is the Runbo module.
        RadioActivity host = context instanceof RadioActivity ? (RadioActivity) context : null;
        activityHost = host != null ? (TuningParams) host.findComponent(TuningParams.class) : null;
        RadioScreen screen = AppLocator.getApp(context).radioScreen;
        radioController = screen instanceof RunboRfController ? (RunboRfController) screen : null;
    }

    @Override
    public final void onDetach() {
        activityHost = null;
        radioController = null;
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        Button close = new Button(context);
        close.setText(R.string.generic_cancel);
        close.setOnClickListener(new FrequencyClickListener(this, (byte) 0));
        root.addView(close);

        titleText = new TextView(context);
        root.addView(titleText);
        statusText = new TextView(context);
        root.addView(statusText);
        signalText = new TextView(context);
        signalText.setVisibility(View.GONE);
        root.addView(signalText);

        tuneButton = new Button(context);
        tuneButton.setText(R.string.driver_test_tune_button);
        tuneButton.setVisibility(View.GONE);
        tuneButton.setOnClickListener(new FrequencyClickListener(this, (byte) 1));
        root.addView(tuneButton);

        logLayout = new LinearLayout(context);
        logLayout.setOrientation(LinearLayout.VERTICAL);
        logLayout.setVisibility(View.GONE);
        hintText = new TextView(context);
        hintText.setVisibility(View.GONE);
        logLayout.addView(hintText);
        infoText = new TextView(context);
        infoText.setVisibility(View.GONE);
        infoText.setTypeface(android.graphics.Typeface.MONOSPACE);
        logLayout.addView(infoText);
        root.addView(logLayout);

        frequencyText = new TextView(context);
        frequencyText.setVisibility(View.GONE);
        root.addView(frequencyText);

        panelView = new LinearLayout(context);
        panelView.setOrientation(LinearLayout.VERTICAL);
        panelView.setVisibility(View.GONE);
        inputField = new EditText(context);
        inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        panelView.addView(inputField);
        actionButton = new Button(context);
        actionButton.setText(android.R.string.ok);
        actionButton.setOnClickListener(new FrequencyClickListener(this, (byte) 2));
        panelView.addView(actionButton);
        Button reset = new Button(context);
        reset.setText(R.string.freq_cal_reset);
        reset.setOnClickListener(new FrequencyClickListener(this, (byte) 3));
        panelView.addView(reset);
        root.addView(panelView);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        return scroll;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        startRead();
    }

    @Override
    public final void onDestroyView() {
        // Results still in flight find no view and are dropped by postTask's task.
        titleText = null;
        statusText = null;
        signalText = null;
        tuneButton = null;
        logLayout = null;
        hintText = null;
        infoText = null;
        panelView = null;
        frequencyText = null;
        inputField = null;
        actionButton = null;
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    /** Reads firmware and hardware info from the module; the result is posted back here. */
    public final void startRead() {
        RunboRfController controller = radioController;
        if (controller == null) {
            return;
        }
        submitTask("read", new ErrorMessageSetter(this, (byte) 2), new DeviceInfoTask(controller, this, (byte) 0));
    }

    /** Runs the task on the main thread while this fragment is attached and has a view. */
    public final void postTask(Task task) {
        mainHandler.post(new BackgroundTask(this, task, (byte) 0));
    }

    /**
     * Runs the task on the diagnostics thread. A failure is logged under the label and handed to
     * onError on the main thread.
     */
    public final void submitTask(String label, Function onError, Task task) {
        if (worker.isShutdown()) {
            return;
        }
        worker.execute(new DispatchTask(task, label, this, onError, (byte) 8));
    }

    /**
     * Shows a correction's message in the status line, unless the tune mode was toggled since the
     * correction started (generation moved on) or the view is gone.
     */
    public final void showResult(String message, int generation) {
        if (this.generation == generation && statusText != null) {
            statusText.setText(message);
        }
    }
}
