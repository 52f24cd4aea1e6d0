/*
 * Lists one PTT intent action pair, with the down action first and the up action second.
 */
package unnamed;

import java.util.List;

public abstract class PttIntentActions {

    public static final List pttActions = StringUtils2.singletonList(new Pair2("android.intent.action.PTT.down", "android.intent.action.PTT.up"));
}
