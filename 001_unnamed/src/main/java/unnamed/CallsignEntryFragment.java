package unnamed;

/**
 * The callsign entry panel (CallerSheetAction kind 9): the callsign typed into its input_callsign
 * field, and the target a call goes to while nothing is typed.
 */
public final class CallsignEntryFragment extends Fragment2 {
    public String defaultTarget;
    public String enteredCallsign = "";
}
