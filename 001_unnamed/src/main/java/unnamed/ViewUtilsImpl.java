/*
 * Applies view bounds, visibility and matrix changes through platform calls. Each call is guarded
 * by a static flag that turns false the first time it throws NoSuchMethodError, so later calls
 * skip it for the rest of the process. The flags are static, so every instance shares them.
 * setViewFlags takes a separate path on SDK 28, writing View's private mViewFlags field by
 * reflection; the field is looked up once and cached in ViewUtils.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewUtilsImpl extends ViewUtils {
    public static boolean matrixSupported = true;
    public static boolean childMatrixSupported = true;
    public static boolean leftTopRightBottomSupported = true;
    public static boolean viewFlagsSupported = true;

    public ViewUtilsImpl() {
        super(0);
    }

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (leftTopRightBottomSupported) {
            try {
                ViewLayoutUtil.setBounds(view, left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                leftTopRightBottomSupported = false;
            }
        }
    }

    public void setViewFlags(View view, int viewVisibility) {
        // On API 28, reflection replaces the compat call, and viewFlagsSupported is not consulted.
        if (Build.VERSION.SDK_INT == 28) {
            if (!ViewUtils.viewFlagsFieldFetched) {
                try {
                    Field fetchViewFlagsField = View.class.getDeclaredField("mViewFlags");
                    ViewUtils.viewFlagsField = fetchViewFlagsField;
                    fetchViewFlagsField.setAccessible(true);
                } catch (NoSuchFieldException unused) {
                }
                // The flag is marked fetched even when the lookup fails. A missing field is
                // therefore searched for only once, and the cached field stays null.
                ViewUtils.viewFlagsFieldFetched = true;
            }
            Field declaredField = ViewUtils.viewFlagsField;
            if (declaredField != null) {
                // The mask ~0xc clears bits 2 and 3 and keeps the rest. For example, flags 0x1D
                // with visibility 0x8 give 0x11 | 0x8 = 0x19.
                try {
                    // clear the visibility bits before applying the new value
                    declaredField.setInt(view, ((~0xc) & declaredField.getInt(view)) | viewVisibility);
                } catch (IllegalAccessException unused2) {
                }
            }
        } else if (viewFlagsSupported) {
            try {
                TransitionVisibilityCompat.setTransitionVisibility(view, viewVisibility);
            } catch (NoSuchMethodError unused3) {
                viewFlagsSupported = false;
            }
        }
    }

    public void setAnimationMatrix(View view, Matrix matrix) {
        if (matrixSupported) {
            try {
                view.setAnimationMatrix(matrix);
            } catch (NoSuchMethodError unused) {
                matrixSupported = false;
            }
        }
    }

    public void setChildMatrix(ViewGroup viewGroup, Matrix matrix) {
        if (childMatrixSupported) {
            try {
                ViewMatrixApi.setChildMatrix(viewGroup, matrix);
            } catch (NoSuchMethodError unused) {
                childMatrixSupported = false;
            }
        }
    }
}
