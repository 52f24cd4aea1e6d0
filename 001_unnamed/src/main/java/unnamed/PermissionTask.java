package unnamed;

/**
 * The queued "runtime_permissions" prompt (ClickListener2 kind 6): asks for the permissions of
 * PermissionDialogTask.entries, whose result handler ends the prompt; with all of them granted
 * there is nothing to ask and the prompt ends at once. Kind 0 is the only kind the callers use.
 */
public final class PermissionTask implements ResultCallback4 {
    public final PermissionDialogTask flow;
    public final PermissionRequest request;
    public final byte kind;

    public PermissionTask(PermissionDialogTask flow, PermissionRequest request, byte kind) {
        this.flow = flow;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void onResult(Task done) {
        if (this.flow.isGranted()) {
            done.call();
            return;
        }
        this.request.launch(PermissionDialogTask.entries);
    }
}
