/*
 * One listener class serves four controls of RfDiagnosticsFragment, chosen by the type byte: 0
 * hides the overlay, 1 switches frequency calibration on or off, 2 reads the entered frequency and
 * submits a DC correction, and any other value asks before a reset. Every branch reads and writes
 * the fragment's fields directly. fragment.generation goes up on each toggle, and the delayed read
 * and the adjust task both receive the value current when they start.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.Arrays;
import java.util.Locale;

public final class FrequencyClickListener implements View.OnClickListener {
    public final byte type;
    public final RfDiagnosticsFragment owner;

    public FrequencyClickListener(RfDiagnosticsFragment rfDiagnosticsFragment, byte b) {
        this.type = b;
        this.owner = rfDiagnosticsFragment;
    }

    @Override
    public final void onClick(View view) {
        String input = "";
        DcCorrection dcCorrection = null;
        RfDiagnosticsFragment fragment = this.owner;
        switch (this.type) {
            case 0: {
                TuningParams activityHost = fragment.activityHost;
                // Does nothing when there is no host; the host is cast to RadioActivity.
                if (activityHost != null) {
                    ((RadioActivity) activityHost).hideOverlay();
                }
                return;
            }
            case 1: {
                // Calibration is made against 438.5, shown with one decimal in the status text and
                // four in the input hint.
                Double reference = 438.5;
                // Leaving calibration restores the tune label, hides the panel and frequency text
                // (8 is View.GONE) and starts a new read.
                if (fragment.active) {
                    fragment.active = false;
                    fragment.generation++;
                    TextView tuneButton = fragment.tuneButton;
                    if (tuneButton != null) {
                        tuneButton.setText(fragment.getString(R.string.driver_test_tune_button));
                    }
                    View panelView = fragment.panelView;
                    if (panelView != null) {
                        panelView.setVisibility(8);
                    }
                    View frequencyView = fragment.frequencyText;
                    if (frequencyView != null) {
                        frequencyView.setVisibility(8);
                    }
                    fragment.startRead();
                } else {
                    fragment.active = true;
                    // The incremented value is kept so the delayed task below is tied to this
                    // round.
                    int generation = ++fragment.generation;
                    TextView tuneButton = fragment.tuneButton;
                    if (tuneButton != null) {
                        tuneButton.setText(fragment.getString(R.string.driver_test_back_button));
                    }
                    View logLayout = fragment.logLayout;
                    if (logLayout != null) {
                        logLayout.setVisibility(8);
                    }
                    View hintText = fragment.hintText;
                    if (hintText != null) {
                        hintText.setVisibility(8);
                    }
                    View infoText = fragment.infoText;
                    if (infoText != null) {
                        infoText.setVisibility(8);
                    }
                    View panelView = fragment.panelView;
                    if (panelView != null) {
                        // 0 is View.VISIBLE, so the panel and frequency text replace the log, hint
                        // and info views hidden above.
                        panelView.setVisibility(0);
                    }
                    View frequencyView = fragment.frequencyText;
                    if (frequencyView != null) {
                        frequencyView.setVisibility(0);
                    }
                    TextView frequencyText = fragment.frequencyText;
                    if (frequencyText != null) {
                        frequencyText.setText(fragment.getString(R.string.freq_cal_status_tuned,
                                String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{reference}, 1))));
                    }
                    TextView inputText = fragment.inputField;
                    if (inputText != null) {
                        // The input is cleared and enabled, while the action button stays
                        // disabled.
                        inputText.setText("");
                    }
                    View inputView = fragment.inputField;
                    if (inputView != null) {
                        inputView.setEnabled(true);
                    }
                    TextView inputHint = fragment.inputField;
                    if (inputHint != null) {
                        inputHint.setHint(fragment.getString(R.string.freq_cal_adjust_hint,
                                String.format(Locale.US, "%.4f", Arrays.copyOf(new Object[]{reference}, 1))));
                    }
                    TextView actionButton = fragment.actionButton;
                    if (actionButton != null) {
                        actionButton.setEnabled(false);
                    }
                    ReadCallback readCallback = new ReadCallback(fragment, (byte) 1);
                    // After 10000 ms, a ScheduledTask carrying this generation and a ReadCallback
                    // runs on mainHandler.
                    fragment.mainHandler.postDelayed(new ScheduledTask(generation, fragment, readCallback, (byte) 9), 10000L);
                }
                return;
            }
            case 2: {
                // input stays "" when the field or its text is missing, and that is handled as
                // empty input.
                EditText inputField = fragment.inputField;
                if (inputField != null) {
                    Editable text = inputField.getText();
                    if (text != null) {
                        String raw = text.toString();
                        if (raw != null) {
                            String trimmed = TextUtils2.trim(raw).toString();
                            if (trimmed != null) {
                                input = trimmed;
                            }
                        }
                    }
                }
                if (input.length() == 0) {
                    // Toast length 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(fragment.getContext(), R.string.freq_cal_adjust_empty, 0).show();
                } else {
                    // Commas become dots, so "438,5125" parses as 438.5125; text that does not
                    // parse gives null and the invalid-input toast.
                    Double value = NumberParser.parseDoubleOrNull(StringUtils.replaceChar(TextUtils2.trim(input).toString(), ',', '.'));
                    if (value == null) {
                        Toast.makeText(fragment.getContext(), R.string.freq_cal_adjust_invalid, 0).show();
                    } else {
                        // The offset is measured from the 438.5 reference and accepted within
                        // ±10000 inclusive; for example, -2500 gives DcCorrection(-2500, 2500,
                        // true).
                        long offsetHz = AppConfig.toHz(value.doubleValue()) - AppConfig.toHz(438.5d);
                        if (offsetHz >= -10000L && offsetHz <= 10000L) {
                            int offset = (int) offsetHz;
                            boolean negative = offset < 0;
                            dcCorrection = new DcCorrection(offset, Math.abs(offset), negative);
                        }
                        // null means the offset was out of range, so the too-large message is
                        // shown.
                        if (dcCorrection == null) {
                            Toast.makeText(fragment.getContext(),
                                    fragment.getString(R.string.freq_cal_adjust_too_large, Integer.valueOf(10),
                                            String.format(Locale.US, "%.4f",
                                                    Arrays.copyOf(new Object[]{Double.valueOf(438.5d)}, 1))), 0).show();
                        } else if (dcCorrection.magnitude == 0) {
                            TextView frequencyText = fragment.frequencyText;
                            if (frequencyText != null) {
                                frequencyText.setText(fragment.getString(R.string.freq_cal_adjust_no_change));
                            }
                        } else {
                            RunboRfController runboRfController = fragment.radioController;
                            // With no controller, the click does nothing and shows no message.
                            if (runboRfController != null) {
                                // The generation is read, not incremented, so the adjust task
                                // belongs to the current calibration round.
                                int generation = fragment.generation;
                                TextView frequencyText = fragment.frequencyText;
                                if (frequencyText != null) {
                                    frequencyText.setText(fragment.getString(R.string.ready));
                                }
                                TextView actionButton = fragment.actionButton;
                                if (actionButton != null) {
                                    // The button and input stay disabled while the adjust task
                                    // runs.
                                    actionButton.setEnabled(false);
                                }
                                View inputView = fragment.inputField;
                                if (inputView != null) {
                                    inputView.setEnabled(false);
                                }
                                TuningParams activityHost = fragment.activityHost;
                                // The task is labelled "adjust"; DispatchTask5 carries the
                                // controller, correction, fragment, host and generation.
                                fragment.submitTask("adjust", new TaskCallbacks(fragment, generation, (byte) 1),
                                        new DispatchTask5(runboRfController, dcCorrection, fragment, activityHost, generation));
                            }
                        }
                    }
                }
                return;
            }
            default: {
                AlertBuilder alertBuilder = new AlertBuilder(fragment.requireContext());
                alertBuilder.setTitle(R.string.freq_cal_reset_title);
                alertBuilder.setMessage(R.string.freq_cal_reset_message);
                // Only the positive button runs a listener; Cancel has none and just closes the
                // dialog.
                alertBuilder.setPositiveButton(R.string.freq_cal_reset, new DialogClickListener(fragment, (byte) 8));
                alertBuilder.setNegativeButton(R.string.generic_cancel, null);
                alertBuilder.show();
                return;
            }
        }
    }
}
