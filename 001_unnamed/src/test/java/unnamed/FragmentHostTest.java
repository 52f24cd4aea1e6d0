/*
 * Drives the fragment host on a Robolectric activity whose only view is a FrameLayout with a fixed
 * id. Pages are committed through PanelTransaction on the activity's SavedStateHolder, and the
 * main looper is idled so the committed work runs. The checks then read back views, lifecycle
 * states and lookups by tag and id. Page records its callbacks in order so a test can see which
 * ones ran, and Picker is added without a container and is expected to show in its own dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The fragment host the screens rest on: transactions, lifecycle and saved state. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHostTest {
    /**
     * Shared by HostActivity's FrameLayout and every replace or add that targets a container, so
     * the two must stay equal.
     */
    static final int CONTAINER = 0x7f0a0001;

    public static class HostActivity extends ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    /**
     * Appends "view", "resume" and "destroy" to calls as those callbacks run, and shows the
     * "title" argument as its text.
     */
    public static class Page extends Fragment2 {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
            calls.add("view");
            TextView text = new TextView(requireContext());
            text.setText(requireArguments().getString("title"));
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            calls.add("resume");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            calls.add("destroy");
        }
    }

    public static class Picker extends CloseableFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
            TextView text = new TextView(inflater.getContext());
            text.setText("picker");
            return text;
        }
    }

    /**
     * The title travels in the arguments Bundle, which onCreateView reads, so a page rebuilt after
     * recreate still shows it.
     */
    static Page page(String title) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("title", title);
        page.setArguments(args);
        return page;
    }

    @Test
    public void replaceShowsTheNewPageAndDestroysTheOld() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        SavedStateHolder fm = activity.fragmentManager();
        Page first = page("first");
        new PanelTransaction(fm).replace(CONTAINER, first, "page").commit();
        // Idling the main looper lets any work the commit posted run before the view and state
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(CONTAINER);
        assertEquals("first", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(LifecycleState.RESUMED, first.getLifecycle().state);
        assertSame(first, fm.findFragmentByTag("page"));

        Page second = page("second");
        new PanelTransaction(fm).replace(CONTAINER, second, "page").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals("second", ((TextView) container.getChildAt(0)).getText().toString());
        // Exactly one view and one resume before destroy: the page is not resumed again when the
        // second replace takes its slot.
        assertEquals(List.of("view", "resume", "destroy"), first.calls);
        assertNull(first.getView());
        assertSame(second, fm.findFragmentById(CONTAINER));

        // Destroying the activity also takes the page that is still attached down to DESTROYED.
        controller.pause().stop().destroy();
        assertEquals(LifecycleState.DESTROYED, second.getLifecycle().state);
        assertEquals("destroy", second.calls.get(second.calls.size() - 1));
    }

    @Test
    public void savedPagesComeBackAfterRecreateAndCommitsWaitForTheRestart() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        new PanelTransaction(controller.get().fragmentManager()).replace(CONTAINER, page("kept"), "page").commit();
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop();
        controller.saveInstanceState(new Bundle());
        SavedStateHolder fm = controller.get().fragmentManager();
        // Once the state is saved after stop, a new commit throws instead of running; the restart
        // below is what lets commits work again.
        assertThrows(IllegalStateException.class,
                () -> new PanelTransaction(fm).add(CONTAINER, page("late"), "late").commit());

        controller.resume();
        // recreate builds a new activity with a new SavedStateHolder; the page comes back from the
        // saved state under the same tag, with a fresh view in the new container.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        HostActivity recreated = controller.get();
        Fragment2 restored = recreated.fragmentManager().findFragmentByTag("page");
        assertNotSame(fm, recreated.fragmentManager());
        assertEquals("kept", ((TextView) restored.getView()).getText().toString());
        assertSame(recreated.findViewById(CONTAINER), restored.getView().getParent());
    }

    @Test
    public void dialogFragmentShowsItsViewAndGoesWhenTheDialogIsDismissed() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        SavedStateHolder fm = activity.fragmentManager();
        Picker picker = new Picker();
        picker.dismissed = false;
        // Container 0 gives the picker no slot in the layout; the host shows its view inside the
        // fragment's own dialog instead.
        new PanelTransaction(fm).addOperation(0, picker, "picker", BackStackOperation.OP_ADD).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.dialog.isShowing());
        assertSame(picker.getView(), ((ViewGroup) picker.dialog.findViewById(android.R.id.content)).getChildAt(0));

        // Dismissing the dialog is enough: with no transaction from the test, the fragment leaves
        // the manager, drops its dialog reference and is destroyed.
        picker.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("picker"));
        assertNull(picker.dialog);
        assertEquals(LifecycleState.DESTROYED, picker.getLifecycle().state);
    }

    @Test
    public void dialogFragmentGoesWhenItsDialogIsCancelled() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        SavedStateHolder fm = activity.fragmentManager();
        Picker picker = new Picker();
        new PanelTransaction(fm).addOperation(0, picker, "picker", BackStackOperation.OP_ADD).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling takes the same way out as dismissing.
        picker.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("picker"));
    }
}
