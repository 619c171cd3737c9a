package app.ui.click;

import android.view.View;

/**
 * Forwards a view click to the handler together with the id of its source.
 */
public final class ViewClickListener implements View.OnClickListener  {

  public interface ClickHandler {
    void onClick(int sourceId, View view);
  }

  public final ClickHandler handler;
  public final int sourceId;

  public ViewClickListener(ClickHandler handler, int sourceId) {
    this.handler = handler;
    this.sourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    this.handler.onClick(this.sourceId, view);
  }
}
