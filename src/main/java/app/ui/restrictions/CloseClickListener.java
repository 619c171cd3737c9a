/*
 * Click listener that only dismisses the RestrictionsInfoDialog it holds and ignores the clicked
 * view.
 */
package app.ui.restrictions;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
  public final RestrictionsInfoDialog fragment;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    fragment.dismiss();
  }

  public CloseClickListener(RestrictionsInfoDialog fragment) {
    this.fragment = fragment;
  }

}
