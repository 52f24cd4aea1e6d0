package unnamed;

/** Switch table of the face's status-row icon: StatusIcon ordinal to case 1..4. */
public abstract class IconMaps {
    public static final int[] statusIconIndex;

    static {
        int[] index = new int[StatusIcon.values().length];
        index[StatusIcon.OK.ordinal()] = 1;
        index[StatusIcon.WAIT.ordinal()] = 2;
        index[StatusIcon.WARN.ordinal()] = 3;
        index[StatusIcon.FAULT.ordinal()] = 4;
        statusIconIndex = index;
    }
}
