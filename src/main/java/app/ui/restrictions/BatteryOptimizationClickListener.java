package app.ui.restrictions;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.dravirel.volumeonscreen.R;

import app.util.AndroidUtilsKt;

import kotlin.Unit;

/**
 * Opens the battery optimization settings from the restrictions dialog.
 */
public final class BatteryOptimizationClickListener implements View.OnClickListener {
  public final RestrictionsInfoDialog fragment;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    Context context = fragment.getContext();
    Unit launched = null;
    Intent intent;
    // An intent is built only when the dialog has a context, the API level is 23 or higher,
    // optimization is not already ignored, and the intent resolves.
    if (context != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // no intent when already ignored or when nothing can handle it
        if (AndroidUtilsKt.isUnderBatteryOptimizationExemptionList(context) || !AndroidUtilsKt.canResolveIntent(context, intent)) {
          intent = null;
        }
      } else {
        intent = null;
      }
    } else {
      intent = null;
    }
    if (intent != null) {
      // A non-null value marks that the settings screen was launched.
      fragment.restrictionsLauncher.launch(intent, null);
      launched = Unit.INSTANCE;
    }
    // If nothing was launched, the dialog closes and a long error toast appears.
    if (launched == null) {
      fragment.dismiss();
      Toast.makeText(fragment.getContext(), R.string.err_operation_not_performed, Toast.LENGTH_LONG).show();
    }
  }

  public BatteryOptimizationClickListener(RestrictionsInfoDialog fragment) {
    this.fragment = fragment;
  }

}
