package app.ui.restrictions;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the dialog without launching anything or changing state here.
 */
public final class RetryClickListener implements View.OnClickListener {
  public final RestrictionsInfoDialog fragment;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    RestrictionsInfoDialog this$0 = this.fragment;
    int i = RestrictionsInfoDialog.DEFAULT_POSITION;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.dismiss();
  }

  public RetryClickListener(RestrictionsInfoDialog fragment) {
    this.fragment = fragment;
  }

}
