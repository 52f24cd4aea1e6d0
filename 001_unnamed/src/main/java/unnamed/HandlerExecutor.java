/*
 * Transform that posts the given Runnable to its Handler and returns the unit value; every
 * $switchType value behaves the same.
 */
package unnamed;

import android.os.Handler;

public final class HandlerExecutor implements Transform {
    public final byte $switchType;
    public final Handler handler;

    public HandlerExecutor(Handler handler, byte $switchType) {
        this.$switchType = $switchType;
        this.handler = handler;
    }

    @Override // unnamed.Transform
    public final Object apply(Object obj) {
        byte b = this.$switchType;
        Handler handler = this.handler;
        Runnable runnable = (Runnable) obj;
        switch (b) {
            case 0:
                // getClass() throws NullPointerException on a null runnable before anything is
                // posted.
                runnable.getClass();
                handler.post(runnable);
                return RadioUtils2.UNIT;
            case 1:
                runnable.getClass();
                handler.post(runnable);
                return RadioUtils2.UNIT;
            default:
                runnable.getClass();
                handler.post(runnable);
                return RadioUtils2.UNIT;
        }
    }
}
