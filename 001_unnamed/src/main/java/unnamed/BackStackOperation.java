package unnamed;

/**
 * One step of a {@link PanelTransaction}: what to do (cmd) with which fragment.
 */
public final class BackStackOperation {
    public static final int OP_ADD = 1;
    public static final int OP_REPLACE = 2;
    public static final int OP_REMOVE = 3;
    public static final int OP_HIDE = 4;
    public static final int OP_SHOW = 5;

    public final int cmd;
    public final Fragment2 fragment;

    public BackStackOperation(int cmd, Fragment2 fragment) {
        this.cmd = cmd;
        this.fragment = fragment;
    }
}
