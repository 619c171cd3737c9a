/*
 * Zero-argument function that sets the activity view model's batteryWarningVisible to the negation
 * of the exemption check. The warning is therefore shown only while that check returns false. It
 * returns Unit.
 */
package app.ui.restrictions;

import com.dravirel.volumeonscreen.view.MainActivity;

import app.util.AndroidUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RefreshBatteryWarningLambda extends Lambda implements Function0 {

  public final MainActivity activity;

  public RefreshBatteryWarningLambda(MainActivity activity) {
    super(0);
    this.activity = activity;
  }

  @Override
  public Object invoke() {
    VolumeViewModel volumeViewModel = this.activity.viewModel;
    if (volumeViewModel != null) {
      volumeViewModel.batteryWarningVisible
        .setValue( ! AndroidUtilsKt.isUnderBatteryOptimizationExemptionList(volumeViewModel.context));
    } else {
      // Invoking this before MainActivity has set viewModel throws instead of returning.
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    return Unit.INSTANCE;
  }
}
