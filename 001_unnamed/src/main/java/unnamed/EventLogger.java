/*
 * Insets builder that hands each inset straight to the inherited platform builder, first
 * converting the type mask and Insets to platform form.
 */
package unnamed;

import androidx.core.graphics.Insets;

public class EventLogger extends WindowInsetsBuilderImpl {
    public EventLogger() {}

    @Override
    public void putInsets(int option, Insets event) {
        builder.setInsets(InsetsTypes.toPlatformType(option), event.toPlatformInsets());
    }

    public EventLogger(WindowInsetsCompat snapshot) {
        super(snapshot);
    }
}
