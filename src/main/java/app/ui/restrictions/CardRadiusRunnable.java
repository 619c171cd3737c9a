package app.ui.restrictions;

import androidx.cardview.widget.CardView;

import com.dravirel.volumeonscreen.view.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Makes the card circular along its shorter side.
 */
public final class CardRadiusRunnable implements Runnable {
  public final CardView card;

  @Override // java.lang.Runnable
  public final void run() {
    CardView this_run = this.card;
    int i = MainActivity.NONE;
    Intrinsics.checkNotNullParameter(this_run, "$this_run");
    // Orientation 1 is portrait. Here the width is set to the height, so a 120px-high card becomes
    // 120x120 with a radius of 60.
    if (this_run.getResources().getConfiguration().orientation == 1) {
      // This needs a laid-out card. Before layout, the size is 0, so the radius and size would
      // also be 0.
      this_run.setRadius(this_run.getHeight() / 2.0f);
      this_run.getLayoutParams().width = this_run.getHeight();
    } else {
      this_run.setRadius(this_run.getWidth() / 2.0f);
      this_run.getLayoutParams().height = this_run.getWidth();
    }
    // Reassigning the layout params makes the new size take effect.
    this_run.setLayoutParams(this_run.getLayoutParams());
  }

  public CardRadiusRunnable(CardView card) {
    this.card = card;
  }

}
