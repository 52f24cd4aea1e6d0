package unnamed;

import android.graphics.Matrix;
import android.view.ViewGroup;

public abstract class ViewMatrixApi {
    /**
     * Maps matrix, given in window coordinates, into the group's own coordinates, where its children
     * are laid out (View.transformMatrixToLocal, public from API 29). Guess: the first commit names
     * only "setChildMatrix"; the transition helpers it sits with map matrices this way.
     */
    public static void setChildMatrix(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }
}
