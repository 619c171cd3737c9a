/*
 * Starts each non-null Intent it observes as an activity from MainActivity. Null values are
 * ignored, so clearing the event starts nothing.
 */
package app.ui.restrictions;

import android.content.Intent;

import com.dravirel.volumeonscreen.view.MainActivity;

import androidx.lifecycle.Observer;

public final class IntentObserver implements Observer<Intent> {
  public final MainActivity activity;

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Intent intent) {
    if (intent != null) {
      activity.startActivity(intent);
    }
  }

  public IntentObserver(MainActivity activity) {
    this.activity = activity;
  }

}
