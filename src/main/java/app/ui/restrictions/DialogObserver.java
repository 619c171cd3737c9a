package app.ui.restrictions;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.dravirel.volumeonscreen.view.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the do-not-disturb dialog each time the event fires.
 */
public final class DialogObserver implements Observer {
  public final MainActivity activity;

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    MainActivity this$0 = this.activity;
    Void event = (Void) obj;
    int i = MainActivity.NONE;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // The event value is ignored. The check stops repeated events from showing the dialog again
    // while it is already visible.
    if (!((AlertDialog) this$0.dndDialog.getValue()).isShowing()) {
      ((AlertDialog) this$0.dndDialog.getValue()).show();
    }
  }

  public DialogObserver(MainActivity activity) {
    this.activity = activity;
  }

}
