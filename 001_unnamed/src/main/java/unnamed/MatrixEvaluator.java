/*
 * Animator evaluator that blends two Matrix values entry by entry and stores the current fraction
 * on the FabHost. The value arrays and the result Matrix are reused on every call, so each
 * evaluate overwrites the Matrix returned before.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
  public final FabHost host;

  public final float[] startValues;

  public final float[] endValues;

  public final Matrix resultMatrix;

  public MatrixEvaluator(FabHost host) {
    this.host = host;
    this.startValues = new float[9];
    this.endValues = new float[9];
    this.resultMatrix = new Matrix();
  }

  @Override
  public Object evaluate(float fraction, Object startValue, Object endValue) {
    Matrix startMatrix = (Matrix) startValue;
    Matrix endMatrix = (Matrix) endValue;
    host.animationFraction = fraction;
    float[] startValues = this.startValues;
    startMatrix.getValues(startValues);
    float[] endValues = this.endValues;
    endMatrix.getValues(endValues);
    // Interpolate each of the nine matrix entries linearly.
    for (int i = 0; i < 9; i++) {
      float end = endValues[i];
      float start = startValues[i];
      // endValues is overwritten in place with the blend; for example, start 1, end 3 and fraction
      // 0.25 give 1.5.
      endValues[i] = (end - start) * fraction + start;
    }
    Matrix resultMatrix = this.resultMatrix;
    resultMatrix.setValues(endValues);
    return resultMatrix;
  }
}
