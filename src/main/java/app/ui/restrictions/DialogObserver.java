/*
 * Observes a Void event and shows the activity's dndDialog. If the dialog is already showing,
 * repeated events make no further show call.
 */
package app.ui.restrictions;

import androidx.lifecycle.Observer;

import com.dravirel.volumeonscreen.view.MainActivity;

public final class DialogObserver implements Observer<Void> {
  public final MainActivity activity;

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Void event) {
    if (!activity.dndDialog.getValue().isShowing()) {
      activity.dndDialog.getValue().show();
    }
  }

  public DialogObserver(MainActivity activity) {
    this.activity = activity;
  }

}
