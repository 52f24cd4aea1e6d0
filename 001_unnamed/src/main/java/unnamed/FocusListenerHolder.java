/*
 * Keeps a view, an owner and a focus-listener slot in Object-typed fields, so the three
 * constructors can fill them with different types. The first two constructors also create a
 * DispatchRunnable callback bound to this holder. bindFocusListener treats the view field as a
 * View and the listener slot as a WindowFocusListener. It replaces whatever window-focus listener
 * the holder registered before with a new one wrapping the given Transform.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

public final class FocusListenerHolder {
    public final Object view;
    public Object focusListener;
    public boolean attached;
    public final Object owner;
    public Object callback;
    
    public FocusListenerHolder(final BinaryFunction view, final Transform owner, final Task focusListener) {
        super();
        this.view = view;
        this.owner = owner;
        this.focusListener = focusListener;
        this.callback = new DispatchRunnable(this, (byte)12);
    }
    
    public FocusListenerHolder(final RadioActivity view, final RadioAction2 owner, final RadioAction2 focusListener) {
        super();
        this.view = view;
        this.owner = owner;
        this.focusListener = focusListener;
        this.callback = new DispatchRunnable(this, (byte)12);
    }
    
    public FocusListenerHolder(final View view, final TextView owner) {
        super();
        this.view = view;
        this.owner = owner;
    }
    
    /**
     * Precondition: view must hold a View and focusListener must be null or a WindowFocusListener,
     * otherwise the casts throw ClassCastException.
     */
    public void bindFocusListener(final Transform permissionCallback) {
        final View view = (View)this.view;
        final WindowFocusListener current = (WindowFocusListener)this.focusListener;
        // Removing the old listener first means this holder never leaves more than one of its
        // listeners on the view tree observer.
        if (current != null) {
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(current);
        }
        WindowFocusListener focusListener = null;
        // A null callback only unregisters and leaves the slot null, so a later call has nothing
        // to remove.
        if (permissionCallback != null) {
            final WindowFocusListener windowFocusListener = new WindowFocusListener(permissionCallback);
            view.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
            focusListener = windowFocusListener;
        }
        this.focusListener = focusListener;
    }
}
