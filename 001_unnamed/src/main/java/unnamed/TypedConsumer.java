/*
 * Consumer whose type byte decides how the incoming value is cast: 0 expects a Configuration and
 * any other value expects an Intent. Either way it calls noteStateNotSaved on the host's
 * controller.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

public final class TypedConsumer implements Consumer2 {
    public final byte type;
    public final ActivityBase host;
    
    public TypedConsumer(final ActivityBase host, final byte type) {
        super();
        this.type = type;
        this.host = host;
    }
    
    @Override
    public final void accept(final Object value) {
        final byte type = this.type;
        final ActivityBase host = this.host;
        switch (type) {
            // A value of the wrong class throws ClassCastException at the cast, before the
            // controller is called.
            default: {
                final Intent intent = (Intent)value;
                host.controller.noteStateNotSaved();
                break;
            }
            case 0: {
                final Configuration configuration = (Configuration)value;
                host.controller.noteStateNotSaved();
                break;
            }
        }
    }
}
