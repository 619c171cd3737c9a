package app.ui.restrictions;

import android.content.res.Configuration;

import androidx.cardview.widget.CardView;

/**
 * Makes the card circular along its shorter side.
 */
public final class CardRadiusRunnable implements Runnable {
  public final CardView card;

  @Override // java.lang.Runnable
  public final void run() {
    // In portrait the width is set to the height, so a 120px-high card becomes
    // 120x120 with a radius of 60.
    if (card.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      // This needs a laid-out card. Before layout, the size is 0, so the radius and size would
      // also be 0.
      card.setRadius(card.getHeight() / 2.0f);
      card.getLayoutParams().width = card.getHeight();
    } else {
      card.setRadius(card.getWidth() / 2.0f);
      card.getLayoutParams().height = card.getWidth();
    }
    // Reassigning the layout params makes the new size take effect.
    card.setLayoutParams(card.getLayoutParams());
  }

  public CardRadiusRunnable(CardView card) {
    this.card = card;
  }

}
