/*
 * Serves two separate jobs, chosen by the constructor, and its Object fields hold different types
 * in each. Built without arguments, it holds the buffers for estimatePower, which turns ten
 * frequencies into eleven polynomial coefficients, takes their 512-point real FFT and returns the
 * mean inverse power over the spectrum; resetBuffers zeroes those buffers. Built with two tasks,
 * it drives a dialog. showDialog takes a context and a Lifecycle from the tasks and wires a
 * BluetoothPttController listener and a lifecycle observer to the dialog. dismissDialog unwires
 * them and may show the dialog again.
 */
package unnamed;

import com.tordavio.radio.R;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

public final class PowerSpectrumEstimator {
    public final Object autocorr;
    public Object spectrumImag;
    public final Object fftBuffers;
    public Object powerSpectrum;
    public Object window;
    public final Object lpcSolver;
    public final Object spectrumReal;
    /** Set by the probe dialog's retry button: the dialog opens again once it is dismissed. */
    public boolean reopen;

    /**
     * The window, spectrum and power arrays are sized for a 512-point real FFT, whose 257 bins run
     * from 0 to the Nyquist bin; autocorr holds eleven coefficients.
     */
    public PowerSpectrumEstimator() {
        this.fftBuffers = new UpdateController((byte) 5);
        this.lpcSolver = new FftProcessor((byte) 1);
        this.window = new float[512];
        this.autocorr = new double[11];
        this.spectrumReal = new float[257];
        this.spectrumImag = new float[257];
        this.powerSpectrum = new double[257];
    }

    /**
     * fftBuffers and lpcSolver are the tasks that supply the context and the Lifecycle. autocorr
     * becomes a deque and spectrumReal becomes the lifecycle observer.
     */
    public PowerSpectrumEstimator(Task action, Task action2) {
        this.fftBuffers = action;
        this.lpcSolver = action2;
        this.autocorr = new kotlin.collections.ArrayDeque();
        this.spectrumReal = new StateListenerImpl(this, (byte) 0);
    }

    public final double estimatePower(float[] freqs) {
        double[] power = (double[]) this.powerSpectrum;
        float[] imag = (float[]) this.spectrumImag;
        float[] real = (float[]) this.spectrumReal;
        float[] coeffs = (float[]) this.window;
        freqs.getClass();
        UpdateController chromaCalc = (UpdateController) this.fftBuffers;
        double[] lpc = (double[]) this.autocorr;
        double[] sumPoly = (double[]) chromaCalc.host;
        // Both polynomials restart as the constant 1 before the factors are multiplied in.
        Arrays.fill(sumPoly, 0, sumPoly.length, 0.0d);
        double[] diffPoly = (double[]) chromaCalc.table;
        Arrays.fill(diffPoly, 0, diffPoly.length, 0.0d);
        sumPoly[0] = 1.0d;
        diffPoly[0] = 1.0d;
        // Expand the ten input frequencies into two polynomials, alternating between them
        for (int i = 0; i < 10; i++) {
            double factor = FastMath.fastSin((float) (freqs[i] / 6.283185307179586d)) * (-2.0d);
            double[] poly = i % 2 == 0 ? sumPoly : diffPoly;
            // Each step multiplies poly in place by 1 + factor·z + z², so j runs downward to read
            // the old values of poly[j-1] and poly[j-2]. The bound grows by two for every pair of
            // frequencies and reaches degree 10. freqs needs at least ten entries, and both
            // polynomials need at least eleven.
            for (int j = (i / 2) * 2 + 2; j >= 0; j--) {
                double prev1 = j >= 1 ? poly[j - 1] : 0.0d;
                double prev2 = j >= 2 ? poly[j - 2] : 0.0d;
                poly[j] = prev1 * factor + poly[j] + prev2;
            }
        }
        lpc[0] = 1.0d;
        // Coefficient i averages sumPoly times (1 + z) with diffPoly times (1 − z), and lpc[0]
        // stays 1.
        for (int i = 1; i <= 10; i++) {
            double sum = sumPoly[i] + sumPoly[i - 1];
            lpc[i] = (diffPoly[i] - diffPoly[i - 1] + sum) / 2.0d;
        }
        Arrays.fill(coeffs, 0, coeffs.length, 0.0f);
        for (int i = 0; i <= 10; i++) {
            coeffs[i] = (float) lpc[i];
        }
        ((FftProcessor) this.lpcSolver).realFft(coeffs, real, imag);
        double inverseSum = 0.0d;
        for (int i = 0; i <= 256; i++) {
            double re = real[i];
            double im = imag[i];
            double magnitude = im * im + re * re;
            // Power is floored at 1e-30 so the reciprocals below never divide by zero.
            if (magnitude < 1.0E-30d) {
                magnitude = 1.0E-30d;
            }
            power[i] = magnitude;
            if (i >= 1 && i < 256) {
                inverseSum = 1.0d / magnitude + inverseSum;
            }
        }
        // Bins 1 to 255 count twice because a real input's spectrum mirrors them in the upper
        // half, so the result is the mean of 1/power over all 512 bins. With every power equal to
        // 1 it gives (1 + 510 + 1)/512 = 1.
        double inner = inverseSum * 2.0d + 1.0d / power[0];
        return (1.0d / power[256] + inner) / 512.0d;
    }

    /**
     * Only fits an instance from the no-argument constructor, whose fields hold these arrays.
     */
    public final void resetBuffers() {
        float[] window = (float[]) this.window;
        Arrays.fill(window, 0, window.length, 0.0f);
        double[] autocorr = (double[]) this.autocorr;
        Arrays.fill(autocorr, 0, autocorr.length, 0.0d);
        float[] spectrumReal = (float[]) this.spectrumReal;
        Arrays.fill(spectrumReal, 0, spectrumReal.length, 0.0f);
        float[] spectrumImag = (float[]) this.spectrumImag;
        Arrays.fill(spectrumImag, 0, spectrumImag.length, 0.0f);
        double[] powerSpectrum = (double[]) this.powerSpectrum;
        Arrays.fill(powerSpectrum, 0, powerSpectrum.length, 0.0d);
    }

    public final void showDialog() {
        // window holds the open dialog here, and while it is set the call does nothing.
        if (((AppAlertDialog) this.window) != null) {
            return;
        }
        Context context = (Context) ((Task) this.fftBuffers).call();
        BluetoothPttController pttController = AppLocator.getApp(context).getBtPtt();
        Lifecycle state = (Lifecycle) ((Task) this.lpcSolver).call();
        View inflate = LayoutInflater.from(context).inflate(R.layout.actionbar_title, null);
        View findViewById = inflate.findViewById(R.id.title);
        findViewById.getClass();
        TextView textView = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.subtitle);
        findViewById2.getClass();
        TextView textView2 = (TextView) findViewById2;
        StringFormatter formatter = new StringFormatter(context, (byte) 1);
        textView.setText(AppConfig.formatReport(null, formatter));
        ((kotlin.collections.ArrayDeque) this.autocorr).clear();
        AlertBuilder alertBuilder = new AlertBuilder(context);
        alertBuilder.setTitle(R.string.tfa_import_dlg_title);
        alertBuilder.setView(inflate);
        alertBuilder.setPositiveButton(R.string.retry_btn, new DialogClickListener(this, (byte) 1));
        Dialog dialog = alertBuilder.create();
        dialog.setOnKeyListener(new KeyEventFilter(pttController));
        dialog.setOnDismissListener(new DismissHandler2(this, (byte) 0));
        // The dialog, controller and lifecycle are stored before the listeners are attached, so
        // dismissDialog can detach them.
        this.window = dialog;
        this.spectrumImag = pttController;
        this.powerSpectrum = state;
        pttController.listener = new RequestHandler(this, textView, formatter, textView2);
        state.addObserver((StateListenerImpl) this.spectrumReal);
        dialog.show();
    }


    /**
     * Undoes showDialog's wiring. A pending retry posts showDialog to the main looper, so it runs
     * after this dismissal finishes rather than inside it.
     */
    public final void dismissDialog() {
        BluetoothPttController pttController = (BluetoothPttController) this.spectrumImag;
        if (pttController != null) {
            pttController.listener = null;
        }
        this.spectrumImag = null;
        Lifecycle state = (Lifecycle) this.powerSpectrum;
        if (state != null) {
            state.removeObserver((StateListenerImpl) this.spectrumReal);
        }
        this.powerSpectrum = null;
        if (this.reopen) {
            this.reopen = false;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showDialog);
        }
    }

    /** Retry: the recorded keys are cleared and the probe dialog opens again after this one closes. */
    public final void showTooltip() {
        ((kotlin.collections.ArrayDeque) this.autocorr).clear();
        this.reopen = true;
    }
}
