package unnamed;

// Radio mode with its label string resource.

public enum RadioMode3 {
    FM(2131821312),
    DMR(2131821311),
    IP_NETWORKS(2131821487),
    ONLINE(2131821488);
    
    /**
     * String resource id of the label, fixed per constant.
     */
    public final int labelRes3;

    private RadioMode3(int i) {
        this.labelRes3 = i;
    }
}
