package app.ui.restrictions;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dravirel.volumeonscreen.view.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the restrictions info dialog from the activity.
 */
public final class DialogClickListener implements View.OnClickListener {
  public final MainActivity activity;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MainActivity this$0 = this.activity;
    int i = MainActivity.NONE;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    RestrictionsInfoDialog dialogFragment = new RestrictionsInfoDialog();
    // When the dialog is dismissed, the battery warning visibility is recomputed.
    ToggleServiceLambda dismissHof = new ToggleServiceLambda(this$0);
    Intrinsics.checkNotNullParameter(dismissHof, "dismissHof");
    dialogFragment.onDismissCallback = dismissHof;
    FragmentManager childFragmentManager = this$0.getSupportFragmentManager();
    String tag = RestrictionsInfoDialog.class.getName();
    // Shows the dialog immediately, tagged by its class name.
    dialogFragment.showNow(childFragmentManager, tag);
  }

  public DialogClickListener(MainActivity activity) {
    this.activity = activity;
  }

}
