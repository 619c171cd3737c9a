package app.ui.restrictions;

import android.widget.Toast;

import com.dravirel.volumeonscreen.view.MainActivity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows posted error messages as toasts.
 */
public final class ToastObserver implements Observer {
  public final MainActivity activity;

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    MainActivity this$0 = this.activity;
    String msg = (String) obj;
    int i = MainActivity.NONE;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // A null message is skipped. Duration 0 is Toast.LENGTH_SHORT.
    if (msg != null) {
      Toast.makeText(this$0, msg, 0).show();
    }
  }

  public ToastObserver(MainActivity activity) {
    this.activity = activity;
  }

}
