/*
 * Exposes an ImageView's image matrix as a property. get copies the view's matrix into one Matrix
 * owned by the property and returns that same instance on every call. set applies the given matrix
 * to the view.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public final class ImageMatrixProperty extends Property {
    public final Matrix matrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public final Object get(Object obj) {
        Matrix currentMatrix = ((ImageView) obj).getImageMatrix();
        Matrix sharedMatrix = this.matrix;
        sharedMatrix.set(currentMatrix);
        return sharedMatrix;
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((ImageView) obj).setImageMatrix((Matrix) obj2);
    }
}
