/*
 * Dialog button handler that asks the activity's VolumeViewModel to open the notification policy
 * access settings. It posts the intent to intentEvent for an observer to start. Otherwise it posts
 * the not-performed error string to errorMessage.
 */
package app.ui.restrictions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.dravirel.volumeonscreen.R;
import com.dravirel.volumeonscreen.view.MainActivity;

import app.util.AndroidUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyAccessClickListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialog, int which) {
    VolumeViewModel volumeViewModel = activity.viewModel;
    if (volumeViewModel == null) {
      // An unset viewModel throws here, and the throw on the next line is never reached.
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    // Both below API 23 and when no activity resolves the intent, control falls through to the
    // error message.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
      if (AndroidUtilsKt.canResolveIntent(volumeViewModel.context, intent)) {
        volumeViewModel.intentEvent.setValue(intent);
        return;
      }
    }
    volumeViewModel.errorMessage.setValue(volumeViewModel.context.getString(R.string.err_operation_not_performed));
  }

  public PolicyAccessClickListener(MainActivity activity) {
    this.activity = activity;
  }

}
