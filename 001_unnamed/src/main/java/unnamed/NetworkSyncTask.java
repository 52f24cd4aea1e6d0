/*
 * Loads the network list from the app's network sync and hands it, with the many dialog views and
 * helpers it captured, to a ListRefreshTask run on the activity's UI thread. A failed load is
 * logged as a warning and the refresh still runs with a null array, so the UI is updated either
 * way. The task itself only carries the views across to the refresh step and changes none of them.
 */
package unnamed;

import android.os.Handler;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.LinkedHashMap;

import org.json.JSONArray;

public final class NetworkSyncTask implements Runnable {
   public final RadioApp app;
   public final RadioActivity activity;
   public final PassPredictionState channelStore;
   public final DropdownSpinner presenter;
   public final ValueHolder hostAdapter;
   public final LinearLayout serverContainer;
   public final TextView serverLabel;
   public final LinearLayout hostContainer;
   public final EditText callsignInput;
   public final AutoCompleteTextView dmrIdInput;
   public final AutoCompleteTextView passwordInput;
   public final BoolHolder dmrIdPicker;
   public final Spinner networkSpinner;
   public final EditText essidInput;
   public final AutoCompleteTextView serverInput;
   public final BoolHolder serverPicker;
   public final ValueHolder serverAdapter;
   /**
    * Forwarded to the refresh task as its last argument.
    */
   public final boolean manual;
   public final TextView statusText;
   public final TextView hintText;
   public final LinearLayout advancedPanel;
   public final LinearLayout basicPanel;
   public final CallsignAutoComplete networkList;
   public final TextView errorText;
   public final LinearLayout progressPanel;
   public final TextView summaryText;
   public final AutoCompleteTextView nameInput;
   public final LinkedHashMap networkMap;
   public final Handler uiHandler;

   /**
    * Parameter order differs from the ListRefreshTask call below, so a new field must be stored
    * here and also placed at its matching position in that call.
    */
   public NetworkSyncTask(RadioApp app, RadioActivity activity, PassPredictionState channelStore, DropdownSpinner presenter, ValueHolder hostAdapter, LinearLayout serverContainer, TextView serverLabel, LinearLayout hostContainer, EditText callsignInput, AutoCompleteTextView dmrIdInput, AutoCompleteTextView passwordInput, BoolHolder dmrIdPicker, Spinner networkSpinner, EditText essidInput, AutoCompleteTextView serverInput, BoolHolder serverPicker, ValueHolder serverAdapter, boolean manual, TextView statusText, TextView hintText, LinearLayout advancedPanel, LinearLayout basicPanel, CallsignAutoComplete networkList, TextView errorText, LinearLayout progressPanel, TextView summaryText, AutoCompleteTextView nameInput, LinkedHashMap networkMap, Handler uiHandler) {
      this.app = app;
      this.activity = activity;
      this.channelStore = channelStore;
      this.presenter = presenter;
      this.hostAdapter = hostAdapter;
      this.serverContainer = serverContainer;
      this.serverLabel = serverLabel;
      this.hostContainer = hostContainer;
      this.callsignInput = callsignInput;
      this.dmrIdInput = dmrIdInput;
      this.passwordInput = passwordInput;
      this.dmrIdPicker = dmrIdPicker;
      this.networkSpinner = networkSpinner;
      this.essidInput = essidInput;
      this.serverInput = serverInput;
      this.serverPicker = serverPicker;
      this.serverAdapter = serverAdapter;
      this.manual = manual;
      this.statusText = statusText;
      this.hintText = hintText;
      this.advancedPanel = advancedPanel;
      this.basicPanel = basicPanel;
      this.networkList = networkList;
      this.errorText = errorText;
      this.progressPanel = progressPanel;
      this.summaryText = summaryText;
      this.nameInput = nameInput;
      this.networkMap = networkMap;
      this.uiHandler = uiHandler;
   }

   @Override
   public final void run() {
      RadioApp app = this.app;
      // Stays null when loading fails, and the refresh task then receives null as its network
      // array.
      JSONArray ar = null;

      try {
         // Runs on whatever thread runs this task; only the refresh is moved to the UI thread.
         ar = app.networkSync.getNetworks();
      } catch (Throwable e) {
         String message = e.getMessage();
         String reason = message;
         // Exceptions without a message are logged by their class simple name, for example
         // "IOException".
         if (message == null) {
            reason = e.getClass().getSimpleName();
         }

         Logger.log('W', "UR-SYNC", "Networks load failed: %s", new Object[]{reason});
      }

      RadioActivity activity = this.activity;
      // Arguments are positional; the views, holders, app state, loaded array and manual flag must
      // stay in exactly this order.
      Runnable refresh = new ListRefreshTask(this.presenter, this.channelStore, this.networkList, this.dmrIdPicker, this.serverPicker, this.hostAdapter, this.serverAdapter, this.uiHandler,
              this.dmrIdInput, this.passwordInput, this.serverInput, this.nameInput, this.callsignInput, this.essidInput, this.serverContainer, this.hostContainer,
              this.advancedPanel, this.basicPanel, this.progressPanel, this.networkSpinner, this.serverLabel, this.statusText, this.hintText, this.errorText, this.summaryText,
              this.activity, this.app, this.networkMap, ar, this.manual);

      // runOnUiThread runs the refresh at once when already on the UI thread, and otherwise posts
      // it there.
      activity.runOnUiThread(refresh);
   }
}
