package app.ui.restrictions;

import android.content.Intent;

import com.dravirel.volumeonscreen.view.MainActivity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts whatever intent the view model posts.
 */
public final class IntentObserver implements Observer {
  public final MainActivity activity;

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    MainActivity this$0 = this.activity;
    Intent intent = (Intent) obj;
    int i = MainActivity.NONE;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // A null value is skipped, so posting null never launches anything.
    if (intent != null) {
      this$0.startActivity(intent);
    }
  }

  public IntentObserver(MainActivity activity) {
    this.activity = activity;
  }

}
