/*
 * Reacts to an activity result for RestrictionsInfoDialog without reading the result itself. It
 * re-runs isUnderBatteryOptimizationExemptionList on the dialog's context, and only when that
 * returns true does it dismiss the dialog and show a long toast.
 */
package app.ui.restrictions;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dravirel.volumeonscreen.R;

import app.util.AndroidUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryStatusObserver implements ActivityResultCallback<ActivityResult> {
  public final RestrictionsInfoDialog fragment;

  @Override // androidx.activity.result.ActivityResultCallback
  public final void onActivityResult(ActivityResult result) {
    Context context = fragment.getContext();
    // A missing context yields null, which never equals TRUE, so the dialog then stays open.
    if (Intrinsics.areEqual(context == null ? null : Boolean.valueOf(AndroidUtilsKt.isUnderBatteryOptimizationExemptionList(context)), Boolean.TRUE)) {
      fragment.dismiss();
      Toast.makeText(fragment.getContext(), R.string.you_awesome, Toast.LENGTH_LONG).show();
    }
  }

  public BatteryStatusObserver(RestrictionsInfoDialog fragment) {
    this.fragment = fragment;
  }

}
