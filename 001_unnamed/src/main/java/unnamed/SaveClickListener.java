/*
 * Save handler for an item editor. It asks the editor for a MemoryEntry and, only when one comes
 * back, passes it to the listener and then calls dialogHost.
 */
package unnamed;

public final class SaveClickListener implements Function {

    public final byte kind;
    public final ItemEditorView owner;

    public SaveClickListener(ItemEditorView owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object view) {
        // Kind 0 needs only a non-null entry. Other kinds also need programHandler, which is
        // applied after the listener. Without a handler, neither the listener nor dialogHost is
        // called.
        if (this.kind == 0) {
            MemoryEntry entry = (MemoryEntry) this.owner.editor.call();
            if (entry != null) {
                this.owner.listener.apply(entry);
                this.owner.dialogHost.call();
            }

            return RadioUtils2.UNIT;
        } else {
            CommandTask commandTask = this.owner.editor;
            Transform function = this.owner.programHandler;

            MemoryEntry entry = (MemoryEntry) commandTask.call();
            if (entry != null && function != null) {
                this.owner.listener.apply(entry);
                function.apply(entry);
                this.owner.dialogHost.call();
            }

            return RadioUtils2.UNIT;
        }
    }
}
