package app.ui.restrictions;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.dravirel.volumeonscreen.view.MainActivity;

/**
 * Shows the do-not-disturb dialog each time the event fires.
 */
public final class DialogObserver implements Observer {
  public final MainActivity activity;

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    // The event value is ignored. The check stops repeated events from showing the dialog again
    // while it is already visible.
    if (!((AlertDialog) activity.dndDialog.getValue()).isShowing()) {
      ((AlertDialog) activity.dndDialog.getValue()).show();
    }
  }

  public DialogObserver(MainActivity activity) {
    this.activity = activity;
  }

}
