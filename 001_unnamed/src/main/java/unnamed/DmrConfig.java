package unnamed;

/**
 * The DMR panel's target and channel as RadioHelpers.applyDmrTarget fills it from the dialog:
 * the channel's two values, colour code, time slot, mode flag, and the call target (id, name,
 * type as the dialog's call type: 0 all call, 1 group, 2 private). targetKey is the network key a
 * group name is looked up under.
 */
public final class DmrConfig {
    public Object primaryValue;
    public Object secondaryValue;
    public int colorCode;
    public int timeSlot;
    public int modeFlag;
    public String extraText = "";
    public String detailText = "";
    public String targetKey = "";
    public int targetId;
    public String targetName = "";
    public int targetType;
    public String targetExtra = "";

    public final void setGroupTarget(String name, int id) {
        setTarget(1, name, id);
    }

    public final void setPrivateTarget(String name, int id) {
        setTarget(2, name, id);
    }

    private void setTarget(int type, String name, int id) {
        this.targetId = id;
        this.targetName = name;
        this.targetType = type;
        this.targetExtra = "";
    }
}
