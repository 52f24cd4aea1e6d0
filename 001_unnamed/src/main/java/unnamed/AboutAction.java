package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The three buttons of the settings' About section (AboutSection.setupThemePicker). Their view
 * ids are hidden, so which page each opens is a guess from the pages the app links elsewhere:
 * kind 0 (the About row) the About dialog (DispatchTask kind 0, whose Sync runs DrawerUpdater kind
 * 0), 1 the terms page, any other (the row in llReleaseNotes) the release notes, which stand on
 * the download page.
 */
public final class AboutAction implements Task {
    public final AboutSection section;
    public final byte kind;

    public AboutAction(AboutSection section, byte kind) {
        this.section = section;
        this.kind = kind;
    }

    @Override
    public Object call() {
        Context context = this.section.fragment.requireContext();
        switch (this.kind) {
            case 0: {
                com.tordavio.radio.RadioActivity activity = (com.tordavio.radio.RadioActivity) this.section.fragment.requireActivity();
                RadioUiHelper helper = activity.pttButtonController;
                com.tordavio.radio.RadioApp app = AppLocator.getApp(activity);
                app.bgWorker.execute(new DispatchTask(app, activity, new DrawerUpdater(helper, (byte) 0), new DrawerUpdater(helper, (byte) 1), (byte) 0));
                break;
            }
            case 1:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/terms")));
                break;
            default:
                RadioUtils.openDownloadPage(context);
                break;
        }
        return Result.UNIT;
    }
}
