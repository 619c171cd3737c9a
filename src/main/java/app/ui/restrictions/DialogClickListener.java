/*
 * On click, creates a fresh RestrictionsInfoDialog, gives it a dismiss callback that refreshes the
 * battery warning, and shows it at once with showNow.
 */
package app.ui.restrictions;

import android.view.View;

import com.dravirel.volumeonscreen.view.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
  public final MainActivity activity;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    RestrictionsInfoDialog dialogFragment = new RestrictionsInfoDialog();
    RefreshBatteryWarningLambda dismissCallback = new RefreshBatteryWarningLambda(activity);
    // The callback is set before showNow, so it is already in place whenever the dialog is later
    // dismissed.
    dialogFragment.onDismissCallback = dismissCallback;
    dialogFragment.showNow(activity.getSupportFragmentManager(), RestrictionsInfoDialog.class.getName());
  }

  public DialogClickListener(MainActivity activity) {
    this.activity = activity;
  }

}
