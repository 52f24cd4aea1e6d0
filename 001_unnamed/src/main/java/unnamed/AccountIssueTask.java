package unnamed;

import android.content.Context;

import com.tordavio.radio.R;

/**
 * Kind 0: tells the user about an account issue the server reported, in a dialog on the activity
 * that asked; nothing is shown once check says the activity is finishing or destroyed.
 */
public final class AccountIssueTask implements Task {
    public final byte kind;
    public final Task check;
    public final Context context;
    public final String message;
    public final ActivityBase activity;

    public AccountIssueTask(Task check, Context context, String message, ActivityBase activity, byte kind) {
        this.kind = kind;
        this.check = check;
        this.context = context;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        if (!(Boolean) this.check.call()) {
            AlertBuilder builder = new AlertBuilder(this.activity);
            builder.setMessage(this.message);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        return Result.UNIT;
    }
}
