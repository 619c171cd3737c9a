/*
 * Shows each String it observes as a short toast, with the activity itself as the toast's context.
 */
package app.ui.restrictions;

import android.widget.Toast;

import com.dravirel.volumeonscreen.view.MainActivity;

import androidx.lifecycle.Observer;

public final class ToastObserver implements Observer<String> {
  public final MainActivity activity;

  @Override // androidx.lifecycle.Observer
  public final void onChanged(String msg) {
    // A null message is skipped.
    if (msg != null) {
      Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
  }

  public ToastObserver(MainActivity activity) {
    this.activity = activity;
  }

}
